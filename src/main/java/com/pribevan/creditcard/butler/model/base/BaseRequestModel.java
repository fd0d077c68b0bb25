/*
 * Base of every request body: a plain bean that ApiRequest turns into JSON with Gson before
 * sending. Gson writes a subclass's own fields beside these inherited ones, so each request model
 * only adds its specific fields.
 */
package com.pribevan.creditcard.butler.model.base;

/**
 * Fields every request carries; sent as JSON, so the field names are the keys. RequestSigner sets
 * IMEI, system and signature.
 */
public class BaseRequestModel {

    private String userId;
    private String busiNo;
    /**
     * The field is named IMEI in capitals, so Gson writes the key as "IMEI". Renaming the field
     * changes the JSON key.
     */
    private String IMEI;
    private String system;
    private String signature;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getBusiNo() {
        return busiNo;
    }

    public void setBusiNo(String busiNo) {
        this.busiNo = busiNo;
    }

    public String getIMEI() {
        return IMEI;
    }

    public void setIMEI(String IMEI) {
        this.IMEI = IMEI;
    }

    public String getSystem() {
        return system;
    }

    public void setSystem(String system) {
        this.system = system;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }
}
