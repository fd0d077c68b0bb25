/*
 * Response data made of five text fields, stored exactly as received and exposed through plain
 * getters and setters with no parsing or checks.
 */
package com.pribevan.creditcard.butler.model;

import com.pribevan.creditcard.butler.model.base.BaseResponseModel;

/**
 * Describe : 计划相关数据
 */
public class RespPlanDataModel extends BaseResponseModel {
	/**
	 * Every value here is a String, including ones named as counts or amounts, so numeric use
	 * needs parsing first, and a value the response omits stays null.
	 */
	private String dateMaxCount;
	private String dateMinCount;
	private String fee;
	private String isCreate;
	private String reservedAmt;


	public String getDateMaxCount() {
		return dateMaxCount;
	}

	public void setDateMaxCount(String dateMaxCount) {
		this.dateMaxCount = dateMaxCount;
	}

	public String getDateMinCount() {
		return dateMinCount;
	}

	public void setDateMinCount(String dateMinCount) {
		this.dateMinCount = dateMinCount;
	}

	public String getFee() {
		return fee;
	}

	public void setFee(String fee) {
		this.fee = fee;
	}

	public String getIsCreate() {
		return isCreate;
	}

	public void setIsCreate(String isCreate) {
		this.isCreate = isCreate;
	}

	public String getReservedAmt() {
		return reservedAmt;
	}

	public void setReservedAmt(String reservedAmt) {
		this.reservedAmt = reservedAmt;
	}


}
