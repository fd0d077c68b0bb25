/*
 * Reply body that the payment handler fills from JSON; the fields have getters only.
 */
package com.pribevan.chpaysdk.dao;

/**
 * Payment server reply: respCode "200" is success, respMsg the text to show.
 */
public class ApiPayment {

    private String respCode;
    private String respMsg;

    public String getRespCode() {
        return respCode;
    }

    public String getRespMsg() {
        return respMsg;
    }
}
