/*
 * Bank-list reply whose items arrive as a single JSON text field and are turned into BankItem
 * objects on demand with fastjson.
 */
package com.pribevan.creditcard.butler.model;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.pribevan.creditcard.butler.bean.BaseSortListInfo;
import com.pribevan.creditcard.butler.model.base.BaseResponseModel;

import java.util.List;

/**
 * 银行列表 (106): count and addCardLotteryCount beside the list.
 */
public class RespBankListModel extends BaseResponseModel {

    /**
     * The items as JSON array text, parsed by getLists.
     */
    private String list;
    private String count;
    private String addCardLotteryCount;

    public String getList() {
        return list;
    }

    /**
     * Parses list again on every call and returns a new list each time, so callers should keep the
     * result rather than call this in a loop.
     */
    public List<BankItem> getLists() {
        return JSON.parseObject(list, new TypeReference<List<BankItem>>() {
        });
    }

    public String getCount() {
        return count;
    }

    public String getAddCardLotteryCount() {
        return addCardLotteryCount;
    }

    /**
     * A bank: bankNo is the bank code, bankNm its name.
     */
    public static class BankItem extends BaseSortListInfo {

        /**
         * Besides bankNo and bankNm, parsing also fills name and sortLetters, inherited from
         * BaseSortListInfo, when the JSON contains them.
         */
        private String bankNo;
        private String bankNm;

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
    }
}
