/*
 * Request model that adds a plan id and a coupon id to the common request fields; both are
 * unchecked Strings, and either stays null unless set.
 */
package com.pribevan.creditcard.butler.model;

import com.pribevan.creditcard.butler.model.base.BaseRequestModel;

public class ReqGeneratePlanModel extends BaseRequestModel {

    private String couponId;
    private String planId;

    public String getCouponId() {
        return couponId;
    }

    public void setCouponId(String couponId) {
        this.couponId = couponId;
    }

    public String getPlanId() {
        return planId;
    }

    public void setPlanId(String planId) {
        this.planId = planId;
    }

}
