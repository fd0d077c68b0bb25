/*
 * Sign-up request carrying the chosen login password, the received SMS code and parentUserId, all
 * stored as given with no checks.
 */
package com.pribevan.creditcard.butler.model;

import com.pribevan.creditcard.butler.model.base.BaseRequestModel;

/**
 * 注册 (100).
 */
public class ReqRegisterModel extends BaseRequestModel {

    private String loginPwd;
    /**
     * May stay null; nothing in this model requires it.
     */
    private String parentUserId;
    private String smsCode;

    public String getLoginPwd() {
        return loginPwd;
    }

    public void setLoginPwd(String loginPwd) {
        this.loginPwd = loginPwd;
    }

    public String getParentUserId() {
        return parentUserId;
    }

    public void setParentUserId(String parentUserId) {
        this.parentUserId = parentUserId;
    }

    public String getSmsCode() {
        return smsCode;
    }

    public void setSmsCode(String smsCode) {
        this.smsCode = smsCode;
    }
}
