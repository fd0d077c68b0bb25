/*
 * Plan query by card and date range, shared by three request codes. The setters accept any
 * strings, so keeping dates in yyyyMMdd format is the caller's job.
 */
package com.pribevan.creditcard.butler.model;

import com.pribevan.creditcard.butler.model.base.BaseRequestModel;

/**
 * 计划列表 (108, 138, 140): dates yyyyMMdd.
 */
public class ReqSearchPlanModel extends BaseRequestModel {

    private String cardId;
    private String startDate;
    private String endDate;

    public String getCardId() {
        return cardId;
    }

    public void setCardId(String cardId) {
        this.cardId = cardId;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }
}
