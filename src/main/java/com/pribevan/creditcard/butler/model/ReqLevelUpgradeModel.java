/*
 * Request model that adds one String field, upLevel, to the common request fields.
 */
package com.pribevan.creditcard.butler.model;

import com.pribevan.creditcard.butler.model.base.BaseRequestModel;

public class ReqLevelUpgradeModel extends BaseRequestModel {

    private String upLevel;

    public String getUpLevel() {
        return upLevel;
    }

    public void setUpLevel(String upLevel) {
        this.upLevel = upLevel;
    }
}
