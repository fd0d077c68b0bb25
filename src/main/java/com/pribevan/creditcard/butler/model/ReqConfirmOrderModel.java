/*
 * Request that names the order to confirm by its orderNo, on top of the shared request fields.
 */
package com.pribevan.creditcard.butler.model;

import com.pribevan.creditcard.butler.model.base.BaseRequestModel;

/**
 * 确认还款 (131).
 */
public class ReqConfirmOrderModel extends BaseRequestModel {

    private String orderNo;

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }
}
