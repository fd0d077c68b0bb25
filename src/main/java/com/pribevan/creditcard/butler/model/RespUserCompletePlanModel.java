/*
 * Response with two text values, overPlanAmt and overPlanCount, stored as received and read back
 * through plain getters and setters.
 */
package com.pribevan.creditcard.butler.model;

import com.pribevan.creditcard.butler.model.base.BaseResponseModel;

/**
 * Describe : 用户完成计划
 */

public class RespUserCompletePlanModel extends BaseResponseModel {
	/**
	 * Neither value is parsed here, and each stays null if it is never set.
	 */
	private String overPlanAmt;
	private String overPlanCount;

	public String getOverPlanAmt() {
		return overPlanAmt;
	}

	public void setOverPlanAmt(String overPlanAmt) {
		this.overPlanAmt = overPlanAmt;
	}

	public String getOverPlanCount() {
		return overPlanCount;
	}

	public void setOverPlanCount(String overPlanCount) {
		this.overPlanCount = overPlanCount;
	}
}
