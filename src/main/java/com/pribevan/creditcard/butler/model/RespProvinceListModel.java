/*
 * Holds a province-list reply: the provinces stay as JSON array text until getLists converts them
 * with fastjson into ProvItem beans of code and name.
 */
package com.pribevan.creditcard.butler.model;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.pribevan.creditcard.butler.bean.BaseSortListInfo;
import com.pribevan.creditcard.butler.model.base.BaseResponseModel;

import java.util.List;

/**
 * 省份列表 (134).
 */
public class RespProvinceListModel extends BaseResponseModel {

    /**
     * The items as JSON array text, parsed by getLists.
     */
    private String list;

    public String getList() {
        return list;
    }

    /**
     * Each call parses list from scratch and returns a separate list. The TypeReference subclass
     * tells fastjson that the element type is ProvItem.
     */
    public List<ProvItem> getLists() {
        return JSON.parseObject(list, new TypeReference<List<ProvItem>>() {
        });
    }

    /**
     * A province: provCd and provNm.
     */
    public static class ProvItem extends BaseSortListInfo {

        private String provCd;
        private String provNm;

        public String getProvCd() {
            return provCd;
        }

        public void setProvCd(String provCd) {
            this.provCd = provCd;
        }

        public String getProvNm() {
            return provNm;
        }

        public void setProvNm(String provNm) {
            this.provNm = provNm;
        }
    }
}
