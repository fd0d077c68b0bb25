/*
 * Response model for login. It carries lottery, card-check and unconsumed-plan information,
 * several URLs for download, sharing and product pages, and the user's current level id. Every
 * value is a String exactly as received, so flags and counts must be compared or parsed by the
 * caller, and fields missing from the response remain null.
 */
package com.pribevan.creditcard.butler.model;

import com.pribevan.creditcard.butler.model.base.BaseResponseModel;

/**
 * description:   登陆接口实体类
 */
public class RespLoginModel extends BaseResponseModel {

    private String addCardLotteryCount;   //当前是否允许加卡抽奖
    private String downloadPage;    //下载地址
    private String verfyCardAmt;  //校验卡金额
    private String overPlanAmt; //未消费金额
    /**
     * Because this is a String, the non-zero rule has to be applied by comparing the text with "0"
     * or by parsing it; if the field is missing, the value is null.
     */
    private String overPlanCount; //有未消费的计划个数，不等于0 标示有未消费的计划
    private String creditUrl;  //信用卡产品
    private String loanUrl;  //小额贷产品
    private String shareUrl;    //APP分享URL
    private String levelId; //用户当前等级ID

    public String getDownloadPage() {
        return downloadPage;
    }

    public void setDownloadPage(String downloadPage) {
        this.downloadPage = downloadPage;
    }

    public String getAddCardLotteryCount() {
        return addCardLotteryCount;
    }

    public void setAddCardLotteryCount(String addCardLotteryCount) {
        this.addCardLotteryCount = addCardLotteryCount;
    }

    public String getVerfyCardAmt() {
        return verfyCardAmt;
    }

    public void setVerfyCardAmt(String verfyCardAmt) {
        this.verfyCardAmt = verfyCardAmt;
    }

    public String getCreditUrl() {
        return creditUrl;
    }

    public void setCreditUrl(String creditUrl) {
        this.creditUrl = creditUrl;
    }

    public String getLoanUrl() {
        return loanUrl;
    }

    public void setLoanUrl(String loanUrl) {
        this.loanUrl = loanUrl;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public String getLevelId() {
        return levelId;
    }

    public void setLevelId(String levelId) {
        this.levelId = levelId;
    }

    public String getOverPlanAmt() {
        return overPlanAmt;
    }

    public void setOverPlanAmt(String overPlanAmt) {
        this.overPlanAmt = overPlanAmt;
    }

    public String getOverPlanCount() {
        return overPlanCount;
    }

    public void setOverPlanCount(String overPlanCount) {
        this.overPlanCount = overPlanCount;
    }
}
