/*
 * One request type changes either password: type selects which one, and smsCode together with the
 * new password completes the request.
 */
package com.pribevan.creditcard.butler.model;

import com.pribevan.creditcard.butler.model.base.BaseRequestModel;

/**
 * 修改提现密码/登录密码 (119): type "0"/"1".
 */
public class ReqRevisePwdModel extends BaseRequestModel {

    private String type;
    private String smsCode;
    /**
     * Stored exactly as set; the model applies no hashing or encoding of its own.
     */
    private String password;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getSmsCode() {
        return smsCode;
    }

    public void setSmsCode(String smsCode) {
        this.smsCode = smsCode;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
