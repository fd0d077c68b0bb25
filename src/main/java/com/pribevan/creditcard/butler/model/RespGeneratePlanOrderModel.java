/*
 * Holds the order-generation reply: the amount in cents, then the order number, app id, app key
 * and notify URL for payment, all strings with getters only.
 */
package com.pribevan.creditcard.butler.model;

import com.pribevan.creditcard.butler.model.base.BaseResponseModel;

/**
 * 生成订单 (123, 114): amt in cents ("0" needs no payment) and the payment order data.
 */
public class RespGeneratePlanOrderModel extends BaseResponseModel {

    /**
     * Test "0".equals(amt) as text, because "0.00" or "00" would not match.
     */
    private String amt;
    private String orderNo;
    private String appId;
    private String appKey;
    private String notifyUrl;

    public String getAmt() {
        return amt;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public String getAppId() {
        return appId;
    }

    public String getAppKey() {
        return appKey;
    }

    public String getNotifyUrl() {
        return notifyUrl;
    }
}
