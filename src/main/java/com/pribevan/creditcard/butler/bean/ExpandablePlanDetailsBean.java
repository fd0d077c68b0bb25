/*
 * Pairs one header string with its child rows for an expandable list of plan details; the public
 * fields are filled directly.
 */
package com.pribevan.creditcard.butler.bean;

import com.pribevan.creditcard.butler.model.RespPlanDetailsModel;

import java.util.List;

/**
 * One group of plan steps: the shared planDt and the steps of that day.
 */
public class ExpandablePlanDetailsBean {

    public String groupItem;
    public List<RespPlanDetailsModel.PlanItem> childList;
}
