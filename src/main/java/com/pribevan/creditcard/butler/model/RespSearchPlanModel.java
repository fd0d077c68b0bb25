/*
 * Holds a plan-search reply: two totals as plain strings, and the plans as JSON array text that
 * getLists converts into PlanItem beans. This PlanItem is a different class from
 * RespPlanDetailsModel.PlanItem: it has month-level dates and plan totals, so check imports when
 * both are used.
 */
package com.pribevan.creditcard.butler.model;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.pribevan.creditcard.butler.model.base.BaseResponseModel;

import java.util.List;

/**
 * 计划列表 (108, 138): overPlanSumCount and overPlanSumAmt (cents) beside the plans.
 */
public class RespSearchPlanModel extends BaseResponseModel {

    /**
     * The items as JSON array text, parsed by getLists.
     */
    private String list;
    private String overPlanSumCount;
    /**
     * A total in cents as text, so "250000" displays as "2500.00" through AmountFormatter.format.
     */
    private String overPlanSumAmt;

    public String getList() {
        return list;
    }

    /**
     * Re-parses list on every call, and fastjson fills each PlanItem through its setters.
     */
    public List<PlanItem> getLists() {
        return JSON.parseObject(list, new TypeReference<List<PlanItem>>() {
        });
    }

    public String getOverPlanSumCount() {
        return overPlanSumCount;
    }

    public String getOverPlanSumAmt() {
        return overPlanSumAmt;
    }

    /**
     * A plan: planDate yyyyMM, planAmt in cents, status "0" running, "1" failed, "2" done, "3" stopped.
     */
    public static class PlanItem {

        private String planId;
        /**
         * planDate is yyyyMM text, and DateUtils.formatCompactMonth("202403") gives "2024-03".
         */
        private String planDate;
        private String planAmt;
        /**
         * status is compared as text against the codes "0" to "3".
         */
        private String status;
        private String bankName;
        private String bankNo;

        public String getPlanId() {
            return planId;
        }

        public void setPlanId(String planId) {
            this.planId = planId;
        }

        public String getPlanDate() {
            return planDate;
        }

        public void setPlanDate(String planDate) {
            this.planDate = planDate;
        }

        public String getPlanAmt() {
            return planAmt;
        }

        public void setPlanAmt(String planAmt) {
            this.planAmt = planAmt;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getBankName() {
            return bankName;
        }

        public void setBankName(String bankName) {
            this.bankName = bankName;
        }

        public String getBankNo() {
            return bankNo;
        }

        public void setBankNo(String bankNo) {
            this.bankNo = bankNo;
        }
    }
}
