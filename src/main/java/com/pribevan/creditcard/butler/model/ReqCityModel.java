/*
 * Request model that adds a single province code, as a String, to the common request fields.
 */
package com.pribevan.creditcard.butler.model;

import com.pribevan.creditcard.butler.model.base.BaseRequestModel;

public class ReqCityModel extends BaseRequestModel {
    private String provCd;

    public String getProvCd() {
        return provCd;
    }

    public void setProvCd(String provCd) {
        this.provCd = provCd;
    }
}
