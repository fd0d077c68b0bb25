/*
 * Carries a credit card's details plus the SMS code for the add-card requests. Every field is a
 * String, so card numbers, dates and codes go into the request as text in whatever format the
 * caller chose. The setters check nothing.
 */
package com.pribevan.creditcard.butler.model;

import com.pribevan.creditcard.butler.model.base.BaseRequestModel;

/**
 * 新增信用卡 (136 sms code, 107 bind).
 */
public class ReqCreditCardInfoModel extends BaseRequestModel {

    private String bankNo;
    private String cardNo;
    private String cvv2;
    /**
     * limitDt, billDt and lastPayDt are stored exactly as given; no format is enforced here.
     */
    private String limitDt;
    private String mobile;
    private String billDt;
    private String lastPayDt;
    private String smsCode;

    public String getBankNo() {
        return bankNo;
    }

    public void setBankNo(String bankNo) {
        this.bankNo = bankNo;
    }

    public String getCardNo() {
        return cardNo;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public String getCvv2() {
        return cvv2;
    }

    public void setCvv2(String cvv2) {
        this.cvv2 = cvv2;
    }

    public String getLimitDt() {
        return limitDt;
    }

    public void setLimitDt(String limitDt) {
        this.limitDt = limitDt;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getBillDt() {
        return billDt;
    }

    public void setBillDt(String billDt) {
        this.billDt = billDt;
    }

    public String getLastPayDt() {
        return lastPayDt;
    }

    public void setLastPayDt(String lastPayDt) {
        this.lastPayDt = lastPayDt;
    }

    public String getSmsCode() {
        return smsCode;
    }

    public void setSmsCode(String smsCode) {
        this.smsCode = smsCode;
    }
}
