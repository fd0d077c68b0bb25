/*
 * Request that marks one message as read, identified by its id.
 */
package com.pribevan.creditcard.butler.model;

import com.pribevan.creditcard.butler.model.base.BaseRequestModel;

/**
 * 阅读消息.
 */
public class ReqMsgReadModel extends BaseRequestModel {

    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
