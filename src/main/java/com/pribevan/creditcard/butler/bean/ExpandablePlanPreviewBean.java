/*
 * Pairs one header string with its child rows for an expandable list of previewed plan steps; the
 * public fields are filled directly.
 */
package com.pribevan.creditcard.butler.bean;

import com.pribevan.creditcard.butler.model.RespExperienceModel;

import java.util.List;

/**
 * One group of previewed plan steps: the shared planDt and the steps of that day.
 */
public class ExpandablePlanPreviewBean {

    public String groupItem;
    public List<RespExperienceModel.ExperienceItem> childList;
}
