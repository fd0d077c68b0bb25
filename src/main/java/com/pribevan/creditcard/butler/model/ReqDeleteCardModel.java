/*
 * Request to unbind one card, identified by the cardId the caller sets.
 */
package com.pribevan.creditcard.butler.model;

import com.pribevan.creditcard.butler.model.base.BaseRequestModel;

/**
 * 用户解绑卡 (104).
 */
public class ReqDeleteCardModel extends BaseRequestModel {

    private String cardId;

    public String getCardId() {
        return cardId;
    }

    public void setCardId(String cardId) {
        this.cardId = cardId;
    }
}
