/*
 * Response model for wallet transaction records. The entry list arrives as a JSON string in list,
 * next to a count string, and getLists turns it into AccountItem objects with fastjson on demand;
 * setLists lets an already parsed list be placed directly.
 */
package com.pribevan.creditcard.butler.model;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.pribevan.creditcard.butler.model.base.BaseResponseModel;

import java.io.Serializable;
import java.util.List;

/**
 * description: 钱包流水实体类
 */
public class RespAccountRecordModel extends BaseResponseModel {

    /**
     * Raw JSON array text of the records; getLists parses it each time it is called.
     */
    private String list;
    private String count;

    private List<AccountItem> lists;

    public void setList(String list) {
        this.list = list;
    }

    public String getList() {
        return list;
    }

    /**
     * When list is non-empty it is parsed afresh on every call and replaces lists, so edits to a
     * list returned earlier are lost. When list is null or empty, the last value given to
     * setLists, or null, is returned. For example, list "[]" yields an empty list, while a null
     * list with no earlier setLists call yields null.
     */
    public List<AccountItem> getLists() {
        if (!TextUtils.isEmpty(list)) {
            lists = JSON.parseObject(list, new TypeReference<List<AccountItem>>() {
            });
        }
        return lists;
    }

    public void setLists(List<AccountItem> lists) {
        this.lists = lists;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    /**
     * Serializable, so an item can be put into an Intent extra or a Bundle; all its fields are
     * Strings as sent by the server.
     */
    public static class AccountItem implements Serializable {
        private String accountLogId;
        private String amt;
        private String bookDt;
        private String createTime;
        private String dcFlag;
        private String memo;
        private String transType;
        private String srcUserId;   //交易付款账户
        private String available;   //账户余额

        public String getSrcUserId() {
            return srcUserId;
        }

        public void setSrcUserId(String srcUserId) {
            this.srcUserId = srcUserId;
        }

        public String getAvailable() {
            return available;
        }

        public void setAvailable(String available) {
            this.available = available;
        }

        public String getAccountLogId() {
            return accountLogId;
        }

        public void setAccountLogId(String accountLogId) {
            this.accountLogId = accountLogId;
        }

        public String getAmt() {
            return amt;
        }

        public void setAmt(String amt) {
            this.amt = amt;
        }

        public String getBookDt() {
            return bookDt;
        }

        public void setBookDt(String bookDt) {
            this.bookDt = bookDt;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public String getDcFlag() {
            return dcFlag;
        }

        public void setDcFlag(String dcFlag) {
            this.dcFlag = dcFlag;
        }

        public String getMemo() {
            return memo;
        }

        public void setMemo(String memo) {
            this.memo = memo;
        }

        public String getTransType() {
            return transType;
        }

        public void setTransType(String transType) {
            this.transType = transType;
        }
    }
}
