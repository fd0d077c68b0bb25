/*
 * Response model for experience-fund detail. Alongside a user level, a count and a plan id, it
 * carries the records as a JSON array string in list, which getLists turns into ExperienceItem
 * objects with fastjson. All single values stay Strings as received.
 */
package com.pribevan.creditcard.butler.model;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.pribevan.creditcard.butler.model.base.BaseResponseModel;

import java.io.Serializable;
import java.util.List;

/**
 * description:   体验金明细实体类
 */
public class RespExperienceModel extends BaseResponseModel {

    private String list;
    private String userLevel;
    private String count;
    private String planId;

    private List<ExperienceItem> lists;

    public String getPlanId() {
        return planId;
    }

    public void setPlanId(String planId) {
        this.planId = planId;
    }

    public void setList(String list) {
        this.list = list;
    }

    public String getList() {
        return list;
    }

    /**
     * Each call with a non-empty list parses it again and overwrites lists, so callers get a new
     * list every time; with list null or empty, the value from setLists, or null, comes back.
     */
    public List<ExperienceItem> getLists() {
        if (!TextUtils.isEmpty(list)) {
            lists = JSON.parseObject(list, new TypeReference<List<ExperienceItem>>() {
            });
        }
        return lists;
    }

    public void setLists(List<ExperienceItem> lists) {
        this.lists = lists;
    }

    public String getUserLevel() {
        return userLevel;
    }

    public void setUserLevel(String userLevel) {
        this.userLevel = userLevel;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    /**
     * Serializable, so an item can be put into an Intent extra or a Bundle; amount, date and type
     * are unparsed Strings.
     */
    public static class ExperienceItem implements Serializable {

        private String amount;
        private String planDt;
        private String type;

        public String getAmount() {
            return amount;
        }

        public void setAmount(String amount) {
            this.amount = amount;
        }

        public String getPlanDt() {
            return planDt;
        }

        public void setPlanDt(String planDt) {
            this.planDt = planDt;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }
    }
}
