/*
 * Response model for wallet information: income totals, the withdrawable balance, bank and card
 * numbers, the count of subordinate users, and the withdrawal fee and limits. Every value is a
 * String as received, so screens that compare or add amounts must parse them first, and any field
 * absent from the response stays null.
 */
package com.pribevan.creditcard.butler.model;

import com.pribevan.creditcard.butler.model.base.BaseResponseModel;

/**
 * description:   获取钱包信息实体类
 */
public class RespAccountModel extends BaseResponseModel {

    private String accruedIncome;   //累计总收益
    private String monthProfitsAmt; //当月收益
    private String available;   //可提现金额
    private String bankNo;      //银行账号
    private String cardNo;      //银行卡号
    private String subUserCount;    //下级用户数量
    /**
     * The fee and the two limits are kept as given; nothing here checks that the minimum is below
     * the maximum or that the available amount lies between them.
     */
    private String txFee;   //提现手续费
    private String txMaxAmt;    //最大提现金额
    private String txMinAmt;    //最小提现金额

    public String getTxFee() {
        return txFee;
    }

    public void setTxFee(String txFee) {
        this.txFee = txFee;
    }

    public String getTxMaxAmt() {
        return txMaxAmt;
    }

    public void setTxMaxAmt(String txMaxAmt) {
        this.txMaxAmt = txMaxAmt;
    }

    public String getTxMinAmt() {
        return txMinAmt;
    }

    public void setTxMinAmt(String txMinAmt) {
        this.txMinAmt = txMinAmt;
    }

    public String getAccruedIncome() {
        return accruedIncome;
    }

    public void setAccruedIncome(String accruedIncome) {
        this.accruedIncome = accruedIncome;
    }

    public String getAvailable() {
        return available;
    }

    public void setAvailable(String available) {
        this.available = available;
    }

    public String getBankNo() {
        return bankNo;
    }

    public void setBankNo(String bankNo) {
        this.bankNo = bankNo;
    }

    public String getCardNo() {
        return cardNo;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public String getMonthProfitsAmt() {
        return monthProfitsAmt;
    }

    public void setMonthProfitsAmt(String monthProfitsAmt) {
        this.monthProfitsAmt = monthProfitsAmt;
    }

    public String getSubUserCount() {
        return subUserCount;
    }

    public void setSubUserCount(String subUserCount) {
        this.subUserCount = subUserCount;
    }

}
