/*
 * Common reply envelope extended by every response model. ApiRequest parses each reply into this
 * class first and checks respCode before passing the full text on.
 */
package com.pribevan.creditcard.butler.model.base;

import java.io.Serializable;

/**
 * Reply envelope: respCode "200" is success, respMsg is shown to the user otherwise.
 */
public class BaseResponseModel implements Serializable {

    private String respCode;
    private String respMsg;

    public String getRespCode() {
        return respCode;
    }

    public String getRespMsg() {
        return respMsg;
    }
}
