/*
 * Request model for a certificate submission that adds an account name, a certificate number and
 * three more certificate string fields to the common fields of BaseRequestModel. Every field is a
 * plain String taken through its setter with no checks, so callers must apply any format or
 * presence rules before sending.
 */
package com.pribevan.creditcard.butler.model;

import com.pribevan.creditcard.butler.model.base.BaseRequestModel;

public class ReqCertModel extends BaseRequestModel {

    private String accountName;
    private String certCorrect;
    private String certMeet;
    private String certNo;
    private String certOpposite;

    public String getAccountName() {
        return accountName;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    public String getCertCorrect() {
        return certCorrect;
    }

    public void setCertCorrect(String certCorrect) {
        this.certCorrect = certCorrect;
    }

    public String getCertMeet() {
        return certMeet;
    }

    public void setCertMeet(String certMeet) {
        this.certMeet = certMeet;
    }

    public String getCertNo() {
        return certNo;
    }

    public void setCertNo(String certNo) {
        this.certNo = certNo;
    }

    public String getCertOpposite() {
        return certOpposite;
    }

    public void setCertOpposite(String certOpposite) {
        this.certOpposite = certOpposite;
    }
}
