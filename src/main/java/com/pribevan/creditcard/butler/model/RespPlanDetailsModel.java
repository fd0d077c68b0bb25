/*
 * Holds a plan-detail reply: the steps arrive as JSON array text, and getLists turns them into
 * PlanItem beans through fastjson. Each PlanItem is Serializable and stores every value, including
 * dates, amounts and codes, as a string.
 */
package com.pribevan.creditcard.butler.model;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.pribevan.creditcard.butler.model.base.BaseResponseModel;

import java.io.Serializable;
import java.util.List;

/**
 * 计划详情 (109): the plan's steps.
 */
public class RespPlanDetailsModel extends BaseResponseModel {

    /**
     * The items as JSON array text, parsed by getLists.
     */
    private String list;

    public String getList() {
        return list;
    }

    /**
     * Parses a new list from list on each call. The TypeReference subclass keeps List<PlanItem> as
     * the target type, which a plain class literal cannot express.
     */
    public List<PlanItem> getLists() {
        return JSON.parseObject(list, new TypeReference<List<PlanItem>>() {
        });
    }

    /**
     * A step: planDt yyyyMMdd, amount in cents, type "0" consume / "1" repay, status "0".."3".
     */
    public static class PlanItem implements Serializable {

        private String taskId;
        /**
         * planDt is compact yyyyMMdd text, and DateUtils.formatCompactDate("20240305") gives
         * "2024-03-05".
         */
        private String planDt;
        /**
         * Whole cents as text, e.g. "150000" shows as "1500.00" through AmountFormatter.format.
         */
        private String amount;
        /**
         * type and status are codes held as text, so compare them as strings, never as numbers.
         */
        private String type;
        private String status;
        /**
         * fastjson matches the reply key through setFinshTime, so renaming the field or setter
         * changes which key is read.
         */
        private String finshTime;
        private String bankName;

        public String getTaskId() {
            return taskId;
        }

        public void setTaskId(String taskId) {
            this.taskId = taskId;
        }

        public String getPlanDt() {
            return planDt;
        }

        public void setPlanDt(String planDt) {
            this.planDt = planDt;
        }

        public String getAmount() {
            return amount;
        }

        public void setAmount(String amount) {
            this.amount = amount;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getFinshTime() {
            return finshTime;
        }

        public void setFinshTime(String finshTime) {
            this.finshTime = finshTime;
        }

        public String getBankName() {
            return bankName;
        }

        public void setBankName(String bankName) {
            this.bankName = bankName;
        }
    }
}
