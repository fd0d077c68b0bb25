/*
 * One request body shared by three plan operations, each of which needs only the plan's planId.
 */
package com.pribevan.creditcard.butler.model;

import com.pribevan.creditcard.butler.model.base.BaseRequestModel;

/**
 * 计划详情、服务费、停止计划 (109, 142, 110).
 */
public class ReqPlanDetailsModel extends BaseRequestModel {

    private String planId;

    public String getPlanId() {
        return planId;
    }

    public void setPlanId(String planId) {
        this.planId = planId;
    }
}
