/*
 * Holds a city-list reply: besides the inherited respCode and respMsg, it keeps the items as raw
 * JSON array text, and getLists turns that text into CityItem beans with fastjson when asked.
 */
package com.pribevan.creditcard.butler.model;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.pribevan.creditcard.butler.bean.BaseSortListInfo;
import com.pribevan.creditcard.butler.model.base.BaseResponseModel;

import java.util.List;

/**
 * 城市列表 (135).
 */
public class RespCityListModel extends BaseResponseModel {

    /**
     * The items as JSON array text, parsed by getLists.
     */
    private String list;

    public String getList() {
        return list;
    }

    /**
     * Parses list anew on every call and returns a new list each time. The anonymous TypeReference
     * subclass carries List<CityItem> past erasure, so fastjson builds CityItem objects rather
     * than maps.
     */
    public List<CityItem> getLists() {
        return JSON.parseObject(list, new TypeReference<List<CityItem>>() {
        });
    }

    /**
     * A city: cityCd and cityNm.
     */
    public static class CityItem extends BaseSortListInfo {

        private String cityCd;
        private String cityNm;

        public String getCityCd() {
            return cityCd;
        }

        public void setCityCd(String cityCd) {
            this.cityCd = cityCd;
        }

        public String getCityNm() {
            return cityNm;
        }

        public void setCityNm(String cityNm) {
            this.cityNm = cityNm;
        }
    }
}
