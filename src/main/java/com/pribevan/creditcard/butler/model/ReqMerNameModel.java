/*
 * Request carrying the new merchant name; the setter accepts any string, including null.
 */
package com.pribevan.creditcard.butler.model;

import com.pribevan.creditcard.butler.model.base.BaseRequestModel;

/**
 * 修改商户名称 (118).
 */
public class ReqMerNameModel extends BaseRequestModel {

    private String merName;

    public String getMerName() {
        return merName;
    }

    public void setMerName(String merName) {
        this.merName = merName;
    }
}
