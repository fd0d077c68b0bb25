/*
 * Request model that adds an amount and a payment password to the common request fields; both are
 * held as plain Strings exactly as set.
 */
package com.pribevan.creditcard.butler.model;

import com.pribevan.creditcard.butler.model.base.BaseRequestModel;

public class ReqWithdrowModel extends BaseRequestModel {

    private String amt;
    private String payPwd;

    public String getAmt() {
        return amt;
    }

    public void setAmt(String amt) {
        this.amt = amt;
    }

    public String getPayPwd() {
        return payPwd;
    }

    public void setPayPwd(String payPwd) {
        this.payPwd = payPwd;
    }
}
