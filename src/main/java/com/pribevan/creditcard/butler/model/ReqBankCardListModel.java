/*
 * Request that lists bank cards filtered by the type string the caller sets.
 */
package com.pribevan.creditcard.butler.model;

import com.pribevan.creditcard.butler.model.base.BaseRequestModel;

/**
 * 按类型查询银行卡列表 (106).
 */
public class ReqBankCardListModel extends BaseRequestModel {

    private String type;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
