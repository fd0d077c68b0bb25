/*
 * Response carrying twelve text fields for amounts, limits, rates, fees and reserved values, each
 * with a getter and setter and no logic of its own. Two parallel groups, lessEqual* and than*,
 * each hold an amount, a reserved value and a type. The remaining fields sit beside them as plan
 * and pay values.
 */
package com.pribevan.creditcard.butler.model;

import com.pribevan.creditcard.butler.model.base.BaseResponseModel;

/**
 * Describe : 保留金额
 */

public class RespReservedAmountModel extends BaseResponseModel {
	/**
	 * The than* fields below mirror this group part for part: Amt, ReservedValue and Type.
	 */
	private String lessEqualAmt;
	private String lessEqualReservedValue;
	private String lessEqualType;
	/**
	 * These are Strings too, so amounts must be parsed before comparing them; plain text
	 * comparison would rank "9" above "10".
	 */
	private String maxPayCount;
	private String payMaxAmt;
	private String planDfFee;
	private String planMaxAmt;
	private String planMinAmt;
	private String planPayRate;
	private String thanAmt;
	private String thanReservedValue;
	private String thanType;

	/**
	 * Accessors do no conversion, and a field missing from the response stays null.
	 */
	public String getPlanDfFee() {
		return planDfFee;
	}

	public void setPlanDfFee(String planDfFee) {
		this.planDfFee = planDfFee;
	}

	public String getLessEqualAmt() {
		return lessEqualAmt;
	}

	public void setLessEqualAmt(String lessEqualAmt) {
		this.lessEqualAmt = lessEqualAmt;
	}

	public String getLessEqualReservedValue() {
		return lessEqualReservedValue;
	}

	public void setLessEqualReservedValue(String lessEqualReservedValue) {
		this.lessEqualReservedValue = lessEqualReservedValue;
	}

	public String getLessEqualType() {
		return lessEqualType;
	}

	public void setLessEqualType(String lessEqualType) {
		this.lessEqualType = lessEqualType;
	}

	public String getMaxPayCount() {
		return maxPayCount;
	}

	public void setMaxPayCount(String maxPayCount) {
		this.maxPayCount = maxPayCount;
	}

	public String getPayMaxAmt() {
		return payMaxAmt;
	}

	public void setPayMaxAmt(String payMaxAmt) {
		this.payMaxAmt = payMaxAmt;
	}

	public String getPlanMaxAmt() {
		return planMaxAmt;
	}

	public void setPlanMaxAmt(String planMaxAmt) {
		this.planMaxAmt = planMaxAmt;
	}

	public String getPlanMinAmt() {
		return planMinAmt;
	}

	public void setPlanMinAmt(String planMinAmt) {
		this.planMinAmt = planMinAmt;
	}

	public String getPlanPayRate() {
		return planPayRate;
	}

	public void setPlanPayRate(String planPayRate) {
		this.planPayRate = planPayRate;
	}

	public String getThanAmt() {
		return thanAmt;
	}

	public void setThanAmt(String thanAmt) {
		this.thanAmt = thanAmt;
	}

	public String getThanReservedValue() {
		return thanReservedValue;
	}

	public void setThanReservedValue(String thanReservedValue) {
		this.thanReservedValue = thanReservedValue;
	}

	public String getThanType() {
		return thanType;
	}

	public void setThanType(String thanType) {
		this.thanType = thanType;
	}
}
