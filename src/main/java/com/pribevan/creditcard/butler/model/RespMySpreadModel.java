/*
 * Holds a response with two count strings and a list of entries that arrives as JSON text in list.
 * getLists turns that text into MySpreadItem objects with fastjson when it is called. MySpreadItem
 * is Parcelable, so entries can be written into and rebuilt from an Android Parcel, with fields
 * written and read in one fixed order.
 */
package com.pribevan.creditcard.butler.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.pribevan.creditcard.butler.model.base.BaseResponseModel;

import java.util.List;

/**
 * Describe : 我的推广
 */

public class RespMySpreadModel extends BaseResponseModel {
	/**
	 * Both counts are kept as the raw text received, and nothing in this class parses or checks
	 * them.
	 */
	private String directCount;
	private String indirectCount;
	/**
	 * Raw JSON array text for the entries; when it is non-empty it takes precedence over anything
	 * passed to setLists.
	 */
	private String list;
	private List<MySpreadItem> lists;
	
	public String getDirectCount() {
		return directCount;
	}

	public void setDirectCount(String directCount) {
		this.directCount = directCount;
	}

	public String getIndirectCount() {
		return indirectCount;
	}

	public void setIndirectCount(String indirectCount) {
		this.indirectCount = indirectCount;
	}

	public void setList(String list) {
		this.list = list;
	}

	public String getList() {
		return list;
	}

	/**
	 * Parses list again on every call while it is non-empty and stores the result in lists, so a
	 * value given to setLists is replaced. With list null or empty it returns whatever setLists
	 * stored, possibly null. Example: list = [{"levelId":"2","userId":"u1"}] yields one item with
	 * levelId "2" and userId "u1".
	 */
	public List<MySpreadItem> getLists() {
		if (!TextUtils.isEmpty(list)) {
			// The anonymous TypeReference subclass keeps the generic element type at run time, so
			// fastjson builds MySpreadItem objects rather than plain maps.
			lists = JSON.parseObject(list, new TypeReference<List<MySpreadItem>>() {
			});
		}

		return lists;
	}

	public void setLists(List<MySpreadItem> lists) {
		this.lists = lists;
	}

	public static class MySpreadItem implements Parcelable {
		private String levelId;
		private String regDate;
		private String userId;
		private String levelNm;

		public String getLevelId() {
			return levelId;
		}

		public void setLevelId(String levelId) {
			this.levelId = levelId;
		}

		public String getRegDate() {
			return regDate;
		}

		public void setRegDate(String regDate) {
			this.regDate = regDate;
		}

		public String getUserId() {
			return userId;
		}

		public void setUserId(String userId) {
			this.userId = userId;
		}

		public String getLevelNm() {
			return levelNm;
		}

		public void setLevelNm(String levelNm) {
			this.levelNm = levelNm;
		}

		/**
		 * The no-argument constructor lets fastjson create entries before filling their fields.
		 */
		public MySpreadItem() {
		}

		@Override
		public int describeContents() {
			// Returns zero because the parcel holds only strings and no file descriptors.
			return 0;
		}

		/**
		 * Reads the four strings in exactly the order writeToParcel wrote them; changing one order
		 * without the other shifts values into the wrong fields.
		 */
		public MySpreadItem(Parcel source) {
			this.levelId = source.readString();
			this.regDate = source.readString();
			this.userId = source.readString();
			this.levelNm = source.readString();
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			dest.writeString(this.levelId);
			dest.writeString(this.regDate);
			dest.writeString(this.userId);
			dest.writeString(this.levelNm);
		}

		/**
		 * Parcelable requires this so Android can rebuild entries, and arrays of them, from a
		 * Parcel.
		 */
		public static final Parcelable.Creator<MySpreadItem> CREATOR = new Creator<MySpreadItem>() {
			@Override
			public MySpreadItem[] newArray(int size) {
				return new MySpreadItem[size];
			}

			@Override
			public MySpreadItem createFromParcel(Parcel source) {
				return new MySpreadItem(source);
			}
		};
	}
}
