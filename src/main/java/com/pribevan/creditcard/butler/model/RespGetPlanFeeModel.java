/*
 * Response model for the fees involved in stopping a repayment plan: refund amounts, the count of
 * plans stopped this month, the current fee rate, the plan and spending totals, and the fee
 * difference. Every value is a String as sent, so any arithmetic on these amounts or on the rate
 * needs parsing by the caller, and absent fields stay null.
 */
package com.pribevan.creditcard.butler.model;

import com.pribevan.creditcard.butler.model.base.BaseResponseModel;

public class RespGetPlanFeeModel extends BaseResponseModel {

    private String balanceFee;      // 本次需退款服务费
    private String closePlanCount;  // 本月已被中止的计划总数
    /**
     * The rate arrives as a String in whatever form the server uses; nothing here converts it into
     * a fraction or a percentage.
     */
    private String closePlanFeeRate;    // 当前服务费比例
    private String refundFee;       // 本月停止本计划需退款服务费
    private String xfAmt;       // 计划总额
    private String xfAmtSum;        //消费总额
    private String dfFeeBalance;    //服务费差额
    private String refundRateFee;   //每笔退还的服务费

    public String getRefundRateFee() {
        return refundRateFee;
    }

    public void setRefundRateFee(String refundRateFee) {
        this.refundRateFee = refundRateFee;
    }

    public String getDfFeeBalance() {
        return dfFeeBalance;
    }

    public void setDfFeeBalance(String dfFeeBalance) {
        this.dfFeeBalance = dfFeeBalance;
    }

    public String getXfAmt() {
        return xfAmt;
    }

    public void setXfAmt(String xfAmt) {
        this.xfAmt = xfAmt;
    }

    public String getXfAmtSum() {
        return xfAmtSum;
    }

    public void setXfAmtSum(String xfAmtSum) {
        this.xfAmtSum = xfAmtSum;
    }

    public String getBalanceFee() {
        return balanceFee;
    }

    public void setBalanceFee(String balanceFee) {
        this.balanceFee = balanceFee;
    }

    public String getClosePlanCount() {
        return closePlanCount;
    }

    public void setClosePlanCount(String closePlanCount) {
        this.closePlanCount = closePlanCount;
    }

    public String getClosePlanFeeRate() {
        return closePlanFeeRate;
    }

    public void setClosePlanFeeRate(String closePlanFeeRate) {
        this.closePlanFeeRate = closePlanFeeRate;
    }

    public String getRefundFee() {
        return refundFee;
    }

    public void setRefundFee(String refundFee) {
        this.refundFee = refundFee;
    }
}
