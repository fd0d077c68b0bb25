/*
 * Request model that adds a bank number and a city code to the common request fields, both held as
 * plain Strings without validation.
 */
package com.pribevan.creditcard.butler.model;

import com.pribevan.creditcard.butler.model.base.BaseRequestModel;

public class ReqChildBankModel extends BaseRequestModel {

    private String bankNo;
    private String cityCd;

    public String getBankNo() {
        return bankNo;
    }

    public void setBankNo(String bankNo) {
        this.bankNo = bankNo;
    }

    public String getCityCd() {
        return cityCd;
    }

    public void setCityCd(String cityCd) {
        this.cityCd = cityCd;
    }
}
