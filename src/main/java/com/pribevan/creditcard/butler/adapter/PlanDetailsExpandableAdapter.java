/*
 * Backs an expandable list of plan records in which each group holds a date value and a childList
 * of entries, and each child row shows time, type, amount and execution status. Group and child
 * views are inflated once and then recycled, with their TextViews cached in small holder objects
 * stored as the view tag. Each bind rewrites those fields from the data at that group and child
 * position.
 */
package com.pribevan.creditcard.butler.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.pribevan.creditcard.butler.R;
import com.pribevan.creditcard.butler.bean.ExpandablePlanDetailsBean;
import com.pribevan.creditcard.butler.util.AmountFormatter;
import com.pribevan.creditcard.butler.util.DateUtils;

import java.util.List;

public class PlanDetailsExpandableAdapter extends BaseExpandableListAdapter {

	private List<ExpandablePlanDetailsBean> groups;
	
	private Context context;

	public PlanDetailsExpandableAdapter(Context context, List<ExpandablePlanDetailsBean> groups) {
		this.context = context;
		this.groups = groups;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return groups.get(groupPosition).childList.get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
			ViewGroup parent) {
		PlanDetailsChildHolder childHolder;
		if (convertView != null) {
			// Reused views already carry the holder set at creation, so the findViewById lookups
			// are skipped.
			childHolder = (PlanDetailsChildHolder) convertView.getTag();
		} else {
			convertView = View.inflate(context, R.layout.layout_repayment_record_child, null);
			childHolder = new PlanDetailsChildHolder();
			childHolder.childTimeView = (TextView) convertView.findViewById(R.id.tv_childTime);
			childHolder.typeView = (TextView) convertView.findViewById(R.id.tv_type);
			childHolder.amountView = (TextView) convertView.findViewById(R.id.tv_amt);
			childHolder.statusView = (TextView) convertView.findViewById(R.id.tv_status);
			convertView.setTag(childHolder);
		}

		// The amount is a string parsed as a long before formatting; a null or non-numeric value
		// lands in the catch, which clears the text so a recycled row doesn't keep an earlier
		// amount.
		try {
			childHolder.amountView.setText("￥" + AmountFormatter.format(Long.parseLong(groups.get(groupPosition).childList.get(childPosition).getAmount())));
		} catch (Exception e) {
			e.printStackTrace();
			childHolder.amountView.setText("");
		}
		childHolder.childTimeView.setText(DateUtils.formatCompactDate(groups.get(groupPosition).childList.get(childPosition).getPlanDt()));
		// Only type codes "0" and "1" set a label and colour; any other code leaves the type text
		// and colour as they were on this view.
		if ("0".equals(groups.get(groupPosition).childList.get(childPosition).getType())) {
			//0-消费、1-还款
			childHolder.typeView.setText("消费");
			childHolder.typeView.setTextColor(context.getResources().getColor(R.color.type_pay));
		} else if ("1".equals(groups.get(groupPosition).childList.get(childPosition).getType())) {
			childHolder.typeView.setText("还款");
			childHolder.typeView.setTextColor(context.getResources().getColor(R.color.type_repayment));
		}
		//0-进行中、1-失败、2-完成、3-终止
		switch (groups.get(groupPosition).childList.get(childPosition).getStatus()) {
		case "0":
			childHolder.statusView.setText("进行中");
			break;
		case "1":
			childHolder.statusView.setText("执行失败");
			break;
		case "2":
			childHolder.statusView.setText("执行完成");
			// For a completed entry, the time set from the plan date above is replaced with the
			// finish time, which is why this case runs after the date line.
			childHolder.childTimeView.setText(groups.get(groupPosition).childList.get(childPosition).getFinshTime());
			break;
		case "3":
			childHolder.statusView.setText("执行终止");
			break;
		}
		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return groups.get(groupPosition).childList.size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return groups.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return groups.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		PlanDetailsGroupHolder groupHolder;
		if (convertView != null) {
			groupHolder = (PlanDetailsGroupHolder) convertView.getTag();
		} else {
			// The group layout is the same one the preview adapter uses for its headers; only
			// tv_group is read from it.
			convertView = View.inflate(context, R.layout.layout_repayment_record_group, null);
			groupHolder = new PlanDetailsGroupHolder();
			groupHolder.groupView = (TextView) convertView.findViewById(R.id.tv_group);
			convertView.setTag(groupHolder);
		}

		groupHolder.groupView.setText(DateUtils.formatCompactDate(groups.get(groupPosition).groupItem));
		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		// Ids are the raw group and child positions, as returned by getGroupId and getChildId.
		return true;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	/**
	 * Caches the four child TextViews so each rebind does no view lookups.
	 */
	static class PlanDetailsChildHolder {
		TextView childTimeView;
		TextView typeView;
		TextView amountView;
		TextView statusView;
	}

	static class PlanDetailsGroupHolder {
		TextView groupView;
	}

}
