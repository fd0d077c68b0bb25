/*
 * Feeds a list widget with coupon rows plus one extra trailing row for not using any coupon.
 * getCount adds that row, and getView tells it apart by comparing the position with the coupon
 * list size.
 */
package com.pribevan.creditcard.butler.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pribevan.creditcard.butler.R;
import com.pribevan.creditcard.butler.model.RespCoupanModel;
import com.pribevan.creditcard.butler.util.AmountFormatter;

import java.util.List;

public class CouponAdapter extends BaseAdapter {

	private List<RespCoupanModel.CoupanItem> coupons;

	private Context context;

	public CouponAdapter(Context context, List<RespCoupanModel.CoupanItem> coupons) {
		this.context = context;
		this.coupons = coupons;
	}

	@Override
	public int getCount() {
		// A null list yields no rows at all, not even the trailing no-coupon row; otherwise three
		// coupons give a count of 4.
		return coupons == null ? 0 : coupons.size() + 1;
	}

	@Override
	public Object getItem(int position) {
		return coupons.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.view_item_coupan_dialog, null);
		}
		TextView nameView = (TextView) convertView.findViewById(R.id.tv_name);
		TextView desView = (TextView) convertView.findViewById(R.id.tv_des);

		// The position equal to size is the extra row. With three coupons, positions 0 to 2 show
		// the coupon name and its description with the formatted amount, and position 3 shows the
		// no-coupon label with an empty description.
		if (position != coupons.size()) {
			nameView.setText(coupons.get(position).getName());
			desView.setText(
					coupons.get(position).getDesc() + "( ￥" + AmountFormatter.format(coupons.get(position).getAmount()) + ")");
		} else {
			nameView.setText("不使用优惠券");
			desView.setText("");
		}

		return convertView;
	}
}
