/*
 * Response holding a single dateCount value as text, with a plain getter and setter and no
 * conversion.
 */
package com.pribevan.creditcard.butler.model;

import com.pribevan.creditcard.butler.model.base.BaseResponseModel;

/**
 * Describe : 用户计划日期
 */

public class RespPlanDateCountModel extends BaseResponseModel {
	private String dateCount;

	public String getDateCount() {
		return dateCount;
	}

	public void setDateCount(String dateCount) {
		this.dateCount = dateCount;
	}
}
