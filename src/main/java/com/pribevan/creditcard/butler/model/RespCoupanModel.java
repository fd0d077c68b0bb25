/*
 * Holds a coupon reply: count and lotteryRule as plain strings, and the coupons as JSON array text
 * that getLists parses into CoupanItem beans. CoupanItem keeps every value as text, so amounts and
 * times need converting before they are shown or compared, for example with AmountFormatter.format
 * for the cent amounts.
 */
package com.pribevan.creditcard.butler.model;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.pribevan.creditcard.butler.model.base.BaseResponseModel;

import java.util.List;

/**
 * 优惠券 (127, 122): count, lotteryRule (a URL) and the coupons.
 */
public class RespCoupanModel extends BaseResponseModel {

    /**
     * The items as JSON array text, parsed by getLists.
     */
    private String list;
    /**
     * count is the text as received and is never checked against the number of parsed items.
     */
    private String count;
    private String lotteryRule;

    public String getList() {
        return list;
    }

    /**
     * Builds a fresh List<CoupanItem> from list on each call, so cache the result if it is read
     * repeatedly. fastjson fills each item through its setters.
     */
    public List<CoupanItem> getLists() {
        return JSON.parseObject(list, new TypeReference<List<CoupanItem>>() {
        });
    }

    public String getCount() {
        return count;
    }

    public String getLotteryRule() {
        return lotteryRule;
    }

    /**
     * A coupon: amounts in cents; limitAmountType "1" means usable from limitAmount on; times "yyyy-MM-dd HH:mm:ss".
     */
    public static class CoupanItem {

        private String id;
        /**
         * amount and limitAmount are whole cents as text, so AmountFormatter.format("500") gives
         * "5.00".
         */
        private String amount;
        /**
         * Compare limitAmountType as text, e.g. "1".equals(item.getLimitAmountType()), because it
         * is not a number field.
         */
        private String limitAmountType;
        private String limitAmount;
        private String name;
        private String desc;
        /**
         * startTime and endTime use fixed-width, zero-padded yyyy-MM-dd HH:mm:ss, so two of them
         * order correctly with compareTo.
         */
        private String startTime;
        private String endTime;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getAmount() {
            return amount;
        }

        public void setAmount(String amount) {
            this.amount = amount;
        }

        public String getLimitAmountType() {
            return limitAmountType;
        }

        public void setLimitAmountType(String limitAmountType) {
            this.limitAmountType = limitAmountType;
        }

        public String getLimitAmount() {
            return limitAmount;
        }

        public void setLimitAmount(String limitAmount) {
            this.limitAmount = limitAmount;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public String getStartTime() {
            return startTime;
        }

        public void setStartTime(String startTime) {
            this.startTime = startTime;
        }

        public String getEndTime() {
            return endTime;
        }

        public void setEndTime(String endTime) {
            this.endTime = endTime;
        }
    }
}
