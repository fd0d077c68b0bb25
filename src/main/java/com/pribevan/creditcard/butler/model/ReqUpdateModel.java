/*
 * Update-check request carrying the app's current version string as the caller supplies it.
 */
package com.pribevan.creditcard.butler.model;

import com.pribevan.creditcard.butler.model.base.BaseRequestModel;

/**
 * 检查应用版本更新.
 */
public class ReqUpdateModel extends BaseRequestModel {

    private String appVersion;

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }
}
