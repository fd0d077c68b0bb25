/*
 * Shows groups and children as plain text rows on top of MyExpandableRecycleViewAdapter. The
 * overridden create methods supply the group and child views and one ViewHolder type for both. The
 * bind overrides cast each group or child object to String and write it into the matching time
 * TextView.
 */
package com.pribevan.creditcard.butler.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pribevan.creditcard.butler.R;
import com.pribevan.creditcard.butler.weight.MyExpandableRecycleViewAdapter;

import drawthink.expandablerecyclerview.holder.BaseViewHolder;

import java.util.List;

public class RepaymentRecordExpandableAdapter extends MyExpandableRecycleViewAdapter {

    private List<drawthink.expandablerecyclerview.bean.RecyclerViewData> items;


    private Context context;

    /**
     * Takes a raw List, which goes both to the base constructor and into the typed items field.
     */
    public RepaymentRecordExpandableAdapter(Context context, List items) {
        super(context, items);
        this.context = context;
        this.items = items;
    }

    @Override
    public View createGroupView(ViewGroup parent) {
        return LayoutInflater.from(context).inflate(R.layout.view_item_plandetails_groupview, null);
    }

    @Override
    public View createChildView(ViewGroup parent) {
        return LayoutInflater.from(context).inflate(R.layout.view_item_plandetails_childview, null);
    }

    @Override
    public BaseViewHolder createViewHolder(Context context, View view, int viewType) {
        // Every holder, group or child, is the same ViewHolder type.
        return newViewHolder(context, view, viewType);
    }

    public ViewHolder newViewHolder(Context context, View view, int viewType) {
        return new ViewHolder(context, view, viewType);
    }

    @Override
    public void bindGroupViewHolder(BaseViewHolder holder, int groupPos, int viewType, Object group) {
        // The group object must be a String; any other type throws ClassCastException here.
        bindGroupText((ViewHolder) holder, groupPos, viewType, (String) group);
    }


    @Override
    public void bindChildViewHolder(BaseViewHolder holder, int groupPos, int childPos, int viewType, Object child) {
        // The same rule holds for children: each child object must be a String.
        bindChildText((ViewHolder) holder, groupPos, childPos, viewType, (String) child);
    }

    public void bindGroupText(ViewHolder holder, int groupPos, int viewType, String group) {
        holder.groupTimeView.setText(group);
    }

    public void bindChildText(ViewHolder holder, int groupPos, int childPos, int viewType, String child) {
        holder.childTimeView.setText(child);
    }

    public class ViewHolder extends BaseViewHolder {

        public TextView groupTimeView;
        public TextView childTimeView;


        /**
         * Both TextViews are looked up in every holder. Where a layout lacks one of the ids,
         * findViewById leaves that field null, and only the matching bind method uses the other
         * field.
         */
        public ViewHolder(Context context, View itemView, int viewType) {
            super(context, itemView, viewType);
            groupTimeView = (TextView) itemView.findViewById(R.id.tv_groupTime);
            childTimeView = (TextView) itemView.findViewById(R.id.tv_childTime);

        }

        @Override
        public int getGroupViewResId() {
            return R.id.group;
        }

        @Override
        public int getChildViewResId() {
            return R.id.child;
        }
    }


}
