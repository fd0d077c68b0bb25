/*
 * Query for transaction records that adds a date range and two filters to the shared request
 * fields.
 */
package com.pribevan.creditcard.butler.model;

import com.pribevan.creditcard.butler.model.base.BaseRequestModel;

/**
 * 交易记录查询 (113): dates are yyyyMMdd or null.
 */
public class ReqAccountRecordModel extends BaseRequestModel {

    /**
     * dcFlag and transType are passed through as set; nothing here limits their values.
     */
    private String dcFlag;
    /**
     * Nothing ties startDate to endDate, so a start date later than the end date is sent
     * unchanged.
     */
    private String startDate;
    private String endDate;
    private String transType;

    public String getDcFlag() {
        return dcFlag;
    }

    public void setDcFlag(String dcFlag) {
        this.dcFlag = dcFlag;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public String getTransType() {
        return transType;
    }

    public void setTransType(String transType) {
        this.transType = transType;
    }
}
