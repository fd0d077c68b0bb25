/*
 * Order data the caller fills in before PayLauncher.pay serialises it with Gson, which reads the
 * fields directly. String fields left unset stay null, and Gson leaves null fields out by default.
 */
package com.pribevan.chpaysdk.dao;

/**
 * 支付订单, posted as JSON with these field names; amount is in cents.
 */
public class CHOrder {

    /**
     * An int holds at most 2147483647 cents, which is 21474836.47 in whole units; a value of 1000
     * means 10.00.
     */
    private int amount;
    private String appid;
    private String body;
    private String clientIp;
    private String mchntOrderNo;
    private String notifyUrl;
    private String subject;
    /**
     * This field has a setter but no getter, yet Gson still sends it because Gson serialises
     * fields, not getters.
     */
    private String signature;

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public String getAppid() {
        return appid;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public String getClientIp() {
        return clientIp;
    }

    public void setClientIp(String clientIp) {
        this.clientIp = clientIp;
    }

    public String getMchntOrderNo() {
        return mchntOrderNo;
    }

    public void setMchntOrderNo(String mchntOrderNo) {
        this.mchntOrderNo = mchntOrderNo;
    }

    public String getNotifyUrl() {
        return notifyUrl;
    }

    public void setNotifyUrl(String notifyUrl) {
        this.notifyUrl = notifyUrl;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }
}
