/*
 * Login request body: adds the password to the fields that BaseRequestModel shares with all
 * requests.
 */
package com.pribevan.creditcard.butler.model;

import com.pribevan.creditcard.butler.model.base.BaseRequestModel;

/**
 * 登录 (102): the encoded login password.
 */
public class LoginModel extends BaseRequestModel {

    private String loginPwd;

    public String getLoginPwd() {
        return loginPwd;
    }

    public void setLoginPwd(String loginPwd) {
        this.loginPwd = loginPwd;
    }
}
