/*
 * Request for an SMS verification code; the setter accepts any smsType, including values outside
 * the listed ones.
 */
package com.pribevan.creditcard.butler.model;

import com.pribevan.creditcard.butler.model.base.BaseRequestModel;

/**
 * 获取短信验证码 (101): smsType "0" register, "1" password, "2" bank card.
 */
public class ReqGetPhoneCodeModel extends BaseRequestModel {

    private String smsType;

    public String getSmsType() {
        return smsType;
    }

    public void setSmsType(String smsType) {
        this.smsType = smsType;
    }
}
