/*
 * Replaces the bound card in one request that carries cardNo, pmsBankNo, mobile and smsCode on top
 * of the shared request fields. The setters store every value unchecked.
 */
package com.pribevan.creditcard.butler.model;

import com.pribevan.creditcard.butler.model.base.BaseRequestModel;

/**
 * 更换绑定的卡 (117).
 */
public class ReqReviseBankCardModel extends BaseRequestModel {

    private String cardNo;
    private String smsCode;
    private String pmsBankNo;
    private String mobile;

    public String getCardNo() {
        return cardNo;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public String getSmsCode() {
        return smsCode;
    }

    public void setSmsCode(String smsCode) {
        this.smsCode = smsCode;
    }

    public String getPmsBankNo() {
        return pmsBankNo;
    }

    public void setPmsBankNo(String pmsBankNo) {
        this.pmsBankNo = pmsBankNo;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }
}
