/*
 * Response model for a list of bank entries: getLists parses the raw JSON array string in list
 * into BankItem objects, and a count string comes alongside. BankItem extends BaseSortListInfo, so
 * each entry also carries whatever sorting data that base class defines.
 */
package com.pribevan.creditcard.butler.model;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.pribevan.creditcard.butler.bean.BaseSortListInfo;
import com.pribevan.creditcard.butler.model.base.BaseResponseModel;

import java.util.List;

public class RespChildBankListModel extends BaseResponseModel {

    private String list;
    private String count;
    private List<BankItem> lists;

    public void setList(String list) {
        this.list = list;
    }

    public String getList() {
        return list;
    }

    /**
     * Reparses list on each call when it is non-empty, replacing lists; otherwise it returns what
     * setLists stored, which may be null.
     */
    public List<BankItem> getLists() {
        if (!TextUtils.isEmpty(list)) {
            lists = JSON.parseObject(list, new TypeReference<List<BankItem>>() {
            });
        }
        return lists;
    }

    public void setLists(List<BankItem> lists) {
        this.lists = lists;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public static class BankItem extends BaseSortListInfo {

        private String pmsBankNm;
        private String pmsBankNo;

        public String getPmsBankNm() {
            return pmsBankNm;
        }

        public void setPmsBankNm(String pmsBankNm) {
            this.pmsBankNm = pmsBankNm;
        }

        public String getPmsBankNo() {
            return pmsBankNo;
        }

        public void setPmsBankNo(String pmsBankNo) {
            this.pmsBankNo = pmsBankNo;
        }
    }
}
