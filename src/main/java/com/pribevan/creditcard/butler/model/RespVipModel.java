/*
 * Response carrying a level value, a count and a list of VipItem entries that arrives as JSON text
 * in list. getLists converts that text to objects with fastjson each time it is called. VipItem
 * holds eleven per-level text fields and is Serializable, so entries can pass through Java
 * serialization.
 */
package com.pribevan.creditcard.butler.model;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.pribevan.creditcard.butler.model.base.BaseResponseModel;

import java.io.Serializable;
import java.util.List;

/**
 * Describe : vip信息
 */

public class RespVipModel extends BaseResponseModel {
	/**
	 * JSON array text for the entries; when it is non-empty it overrides whatever setLists stored.
	 */
	private String list;
	private List<VipItem> lists;
	/**
	 * Level and count stay as raw text, and nothing here ties userLevel to any levelId in the
	 * list.
	 */
	private String userLevel;
	private String count;

	public void setList(String list) {
		this.list = list;
	}

	public String getList() {
		return list;
	}

	/**
	 * Re-parses list on each call while it is non-empty, so each call returns new objects and
	 * edits to an earlier result are lost. With list null or empty it returns the setLists value,
	 * which may be null. Example: list = [{"levelId":"1","feeRate":"0.5"}] gives one VipItem with
	 * levelId "1" and feeRate "0.5".
	 */
	public List<VipItem> getLists() {
		if (!TextUtils.isEmpty(list)) {
			// TypeReference keeps the List<VipItem> type at run time, so elements come back as
			// VipItem rather than generic JSON objects.
			lists = JSON.parseObject(list, new TypeReference<List<VipItem>>() {
			});
		}

		return lists;
	}

	public void setLists(List<VipItem> lists) {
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
	 * Each entry holds rate, amount-range, fee and upgrade values for one level, all as Strings,
	 * which fastjson fills by matching JSON keys to the setters.
	 */
	public static class VipItem implements Serializable {
		private String feeRate;
		private String levelId;
		private String levelName;
		private String payMaxAmt;
		private String payMinAmt;
		private String txMaxAmt;
		private String txMinAmt;
		private String txRate;
		private String upGradeFee;
		private String upUserCount;
		private String planDfFee;

		public String getPlanDfFee() {
			return planDfFee;
		}

		public void setPlanDfFee(String planDfFee) {
			this.planDfFee = planDfFee;
		}

		public String getFeeRate() {
			return feeRate;
		}

		public void setFeeRate(String feeRate) {
			this.feeRate = feeRate;
		}

		public String getLevelId() {
			return levelId;
		}

		public void setLevelId(String levelId) {
			this.levelId = levelId;
		}

		public String getLevelName() {
			return levelName;
		}

		public void setLevelName(String levelName) {
			this.levelName = levelName;
		}

		public String getPayMaxAmt() {
			return payMaxAmt;
		}

		public void setPayMaxAmt(String payMaxAmt) {
			this.payMaxAmt = payMaxAmt;
		}

		public String getPayMinAmt() {
			return payMinAmt;
		}

		public void setPayMinAmt(String payMinAmt) {
			this.payMinAmt = payMinAmt;
		}

		public String getTxMaxAmt() {
			return txMaxAmt;
		}

		public void setTxMaxAmt(String txMaxAmt) {
			this.txMaxAmt = txMaxAmt;
		}

		public String getTxMinAmt() {
			return txMinAmt;
		}

		public void setTxMinAmt(String txMinAmt) {
			this.txMinAmt = txMinAmt;
		}

		public String getTxRate() {
			return txRate;
		}

		public void setTxRate(String txRate) {
			this.txRate = txRate;
		}

		public String getUpGradeFee() {
			return upGradeFee;
		}

		public void setUpGradeFee(String upGradeFee) {
			this.upGradeFee = upGradeFee;
		}

		public String getUpUserCount() {
			return upUserCount;
		}

		public void setUpUserCount(String upUserCount) {
			this.upUserCount = upUserCount;
		}
	}

}
