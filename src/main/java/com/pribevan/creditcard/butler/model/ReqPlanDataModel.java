/*
 * Request model that adds a card id and a plan amount to the common request fields, both kept as
 * Strings with no parsing or range check.
 */
package com.pribevan.creditcard.butler.model;

import com.pribevan.creditcard.butler.model.base.BaseRequestModel;

public class ReqPlanDataModel extends BaseRequestModel {

    private String cardId;
    private String planAmt;

    public String getCardId() {
        return cardId;
    }

    public void setCardId(String cardId) {
        this.cardId = cardId;
    }

    public String getPlanAmt() {
        return planAmt;
    }

    public void setPlanAmt(String planAmt) {
        this.planAmt = planAmt;
    }

}
