/*
 * Backs an expandable list previewing a plan. Groups from previews carry a groupItem header string
 * and a childList of entries, each shown with time, type and amount. Views are inflated once and
 * recycled through holder objects kept in the view tag. There is no status column, dates are shown
 * as given without formatting, and children cannot be selected.
 */
package com.pribevan.creditcard.butler.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.pribevan.creditcard.butler.R;
import com.pribevan.creditcard.butler.bean.ExpandablePlanPreviewBean;
import com.pribevan.creditcard.butler.util.AmountFormatter;

import java.util.List;

public class PlanPreviewExpandableAdapter extends BaseExpandableListAdapter {

	private List<ExpandablePlanPreviewBean> previews;
	
	private Context context;

	public PlanPreviewExpandableAdapter(Context context,List<ExpandablePlanPreviewBean> previews) {
		this.context = context;
		this.previews = previews;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return previews.get(groupPosition).childList.get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
			ViewGroup parent) {
		PlanPreviewChildHolder childHolder;
		if (convertView != null) {
			// Recycled views reuse the holder stored as their tag at creation.
			childHolder = (PlanPreviewChildHolder) convertView.getTag();
		} else {
			convertView = View.inflate(context, R.layout.layout_plan_preview_child, null);
			childHolder = new PlanPreviewChildHolder();
			childHolder.childTimeView = (TextView) convertView.findViewById(R.id.tv_childTime);
			childHolder.typeView = (TextView) convertView.findViewById(R.id.tv_type);
			childHolder.amountView = (TextView) convertView.findViewById(R.id.tv_amt);
			convertView.setTag(childHolder);
		}
		// The plan date string goes to the view unchanged.
		childHolder.childTimeView.setText(previews.get(groupPosition).childList.get(childPosition).getPlanDt());
		try {
			// A null or non-numeric amount string makes parseLong throw; the catch blanks the
			// amount so a reused row shows nothing instead of the previous value.
			childHolder.amountView.setText("￥" + AmountFormatter.format(Long.parseLong(previews.get(groupPosition).childList.get(childPosition).getAmount())));
		} catch (Exception e) {
			e.printStackTrace();
			childHolder.amountView.setText("");
		}
		// Only codes "0" (消费, spending) and "1" (还款, repayment) set the label and its colour
		// resource; other codes leave the type view untouched.
		if ("0".equals(previews.get(groupPosition).childList.get(childPosition).getType())) {
			//0-消费、1-还款
			childHolder.typeView.setText("消费");
			childHolder.typeView.setTextColor(context.getResources().getColor(R.color.type_pay));
		} else if ("1".equals(previews.get(groupPosition).childList.get(childPosition).getType())) {
			childHolder.typeView.setText("还款");
			childHolder.typeView.setTextColor(context.getResources().getColor(R.color.type_repayment));
		}
		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return previews.get(groupPosition).childList.size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return previews.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return previews.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		PlanPreviewGroupHolder groupHolder;
		if (convertView != null) {
			groupHolder = (PlanPreviewGroupHolder) convertView.getTag();
		} else {
			// The group header reuses the repayment record group layout and reads only its
			// tv_group text view.
			convertView = View.inflate(context, R.layout.layout_repayment_record_group, null);
			groupHolder = new PlanPreviewGroupHolder();
			groupHolder.groupView = (TextView) convertView.findViewById(R.id.tv_group);
			convertView.setTag(groupHolder);
		}

		groupHolder.groupView.setText(previews.get(groupPosition).groupItem);
		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		// Group and child ids are simply their positions.
		return true;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Returning false makes child rows non-selectable, so child clicks are not delivered as
		// item clicks.
		return false;
	}

	/**
	 * Holds the three child TextViews, looked up once at inflation.
	 */
	static class PlanPreviewChildHolder {
		TextView childTimeView;
		TextView typeView;
		TextView amountView;
	}

	static class PlanPreviewGroupHolder {
		TextView groupView;
	}

}
