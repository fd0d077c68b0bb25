/*
 * Holds the user-info reply: merchant name, verification status, level, account name, ID number,
 * card number and bank, all strings exposed through getters only.
 */
package com.pribevan.creditcard.butler.model;

import com.pribevan.creditcard.butler.model.base.BaseResponseModel;

/**
 * 用户信息 (116); certStatus "0" none, "1" verified, "2" pending.
 */
public class RespUserInfoModel extends BaseResponseModel {

    private String merName;
    /**
     * Compare certStatus as text against "0", "1" and "2".
     */
    private String certStatus;
    private String levelId;
    private String levelName;
    private String accountName;
    private String certNo;
    /**
     * cardNo is held as received, so mask it with PasswordValidator.maskCardNo before showing it.
     */
    private String cardNo;
    private String pmsBankNo;
    private String bankName;

    public String getMerName() {
        return merName;
    }

    public String getCertStatus() {
        return certStatus;
    }

    public String getLevelId() {
        return levelId;
    }

    public String getLevelName() {
        return levelName;
    }

    public String getAccountName() {
        return accountName;
    }

    public String getCertNo() {
        return certNo;
    }

    public String getCardNo() {
        return cardNo;
    }

    public String getPmsBankNo() {
        return pmsBankNo;
    }

    public String getBankName() {
        return bankName;
    }
}
