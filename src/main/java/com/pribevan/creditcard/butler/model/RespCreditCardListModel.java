/*
 * Holds the card-list reply: count and tyCount as received, and the cards as JSON array text that
 * getLists parses with fastjson into CreditCardItem beans. CreditCardItem declares Serializable
 * itself, because a nested class does not take that interface from the outer model. Its setters
 * are how fastjson fills each card.
 */
package com.pribevan.creditcard.butler.model;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.pribevan.creditcard.butler.model.base.BaseResponseModel;

import java.io.Serializable;
import java.util.List;

/**
 * 信用卡列表 (103): count, tyCount (trial plans left) and the cards.
 */
public class RespCreditCardListModel extends BaseResponseModel {

    /**
     * The items as JSON array text, parsed by getLists.
     */
    private String list;
    private String count;
    private String tyCount;

    public String getList() {
        return list;
    }

    /**
     * Re-parses list on every call and returns a separate list each time, so keep the result
     * instead of calling this in a loop.
     */
    public List<CreditCardItem> getLists() {
        return JSON.parseObject(list, new TypeReference<List<CreditCardItem>>() {
        });
    }

    public String getCount() {
        return count;
    }

    public String getTyCount() {
        return tyCount;
    }

    /**
     * A card: status "0" = plan running; progress is a percent; billDt and lastPayDt are days of the month.
     */
    public static class CreditCardItem implements Serializable {

        private String cardId;
        private String bankNo;
        private String bankNm;
        /**
         * cardNo is kept as sent, and PasswordValidator.maskCardNo turns "6222000011112222" into
         * "6222****2222" for display.
         */
        private String cardNo;
        /**
         * billDt and lastPayDt are day-of-month text such as "5", not full dates.
         */
        private String billDt;
        private String lastPayDt;
        /**
         * status is text, so test it as "0".equals(item.getStatus()) for a running plan. It is
         * never parsed as a number here.
         */
        private String status;
        /**
         * progress is percent text, e.g. "40" for 40 %.
         */
        private String progress;

        public String getCardId() {
            return cardId;
        }

        public void setCardId(String cardId) {
            this.cardId = cardId;
        }

        public String getBankNo() {
            return bankNo;
        }

        public void setBankNo(String bankNo) {
            this.bankNo = bankNo;
        }

        public String getBankNm() {
            return bankNm;
        }

        public void setBankNm(String bankNm) {
            this.bankNm = bankNm;
        }

        public String getCardNo() {
            return cardNo;
        }

        public void setCardNo(String cardNo) {
            this.cardNo = cardNo;
        }

        public String getBillDt() {
            return billDt;
        }

        public void setBillDt(String billDt) {
            this.billDt = billDt;
        }

        public String getLastPayDt() {
            return lastPayDt;
        }

        public void setLastPayDt(String lastPayDt) {
            this.lastPayDt = lastPayDt;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getProgress() {
            return progress;
        }

        public void setProgress(String progress) {
            this.progress = progress;
        }
    }
}
