/*
 * Request model that adds an amount, a card id and a plan date to the common request fields. The
 * amount and the date are carried as Strings, so their number and date formats are whatever the
 * caller puts in.
 */
package com.pribevan.creditcard.butler.model;

import com.pribevan.creditcard.butler.model.base.BaseRequestModel;

public class ReqGeneratePlanPreViewModel extends BaseRequestModel {

    private String amt;
    private String cardId;
    private String planDt;

    public String getAmt() {
        return amt;
    }

    public void setAmt(String amt) {
        this.amt = amt;
    }

    public String getCardId() {
        return cardId;
    }

    public void setCardId(String cardId) {
        this.cardId = cardId;
    }

    public String getPlanDt() {
        return planDt;
    }

    public void setPlanDt(String planDt) {
        this.planDt = planDt;
    }

}
