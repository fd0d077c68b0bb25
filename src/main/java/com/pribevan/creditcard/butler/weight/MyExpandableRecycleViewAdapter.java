/*
 * An abstract RecyclerView adapter that flattens a list of groups into rows: each group row is
 * followed by its children only while that group's expanded flag is set. getItemCount and locate
 * both read that flag, so they always agree. Subclasses supply the views, holders and binding. A
 * tap on a group row flips its flag and refreshes the whole list.
 */
package com.pribevan.creditcard.butler.weight;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import drawthink.expandablerecyclerview.bean.RecyclerViewData;
import drawthink.expandablerecyclerview.holder.BaseViewHolder;

import java.util.List;

/**
 * 可展开的RecyclerView适配器：每组一行，点击组行展开/收起其子行
 */
public abstract class MyExpandableRecycleViewAdapter extends RecyclerView.Adapter<BaseViewHolder> {
    private static final int TYPE_GROUP = 1;
    private static final int TYPE_CHILD = 2;

    private Context context;
    private List<RecyclerViewData> items;

    public MyExpandableRecycleViewAdapter(Context context, List<RecyclerViewData> items) {
        this.context = context;
        this.items = items;
    }

    public abstract View createGroupView(ViewGroup parent);

    public abstract View createChildView(ViewGroup parent);

    public abstract BaseViewHolder createViewHolder(Context context, View view, int viewType);

    public abstract void bindGroupViewHolder(BaseViewHolder holder, int groupPos, int viewType, Object group);

    public abstract void bindChildViewHolder(BaseViewHolder holder, int groupPos, int childPos, int viewType, Object child);

    /** 列表位置 → {组位置, 子位置}，组行的子位置为-1 */
    private int[] locate(int position) {
        int groupPos = 0;
        while (true) {
            if (position == 0) {
                return new int[]{groupPos, -1};
            }
            position--;
            RecyclerViewData item = items.get(groupPos);
            if (item.expanded) {
                if (position < item.children.size()) {
                    return new int[]{groupPos, position};
                }
                position -= item.children.size();
            }
            groupPos++;
        }
    }

    @Override
    public int getItemCount() {
        int count = 0;
        for (RecyclerViewData item : items) {
            count += item.expanded ? 1 + item.children.size() : 1;
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        return locate(position)[1] < 0 ? TYPE_GROUP : TYPE_CHILD;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = viewType == TYPE_GROUP ? createGroupView(parent) : createChildView(parent);
        return createViewHolder(context, view, viewType);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        int[] at = locate(position);
        final RecyclerViewData item = items.get(at[0]);
        if (at[1] < 0) {
            bindGroupViewHolder(holder, at[0], TYPE_GROUP, item.group);
            // The listener is set again on every bind, so a recycled group row always toggles the
            // group it currently shows. Child rows use a separate view type and so never reuse a
            // group view.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    item.expanded = !item.expanded;
                    // The whole list is refreshed because toggling one group shifts every later
                    // position.
                    notifyDataSetChanged();
                }
            });
        } else {
            bindChildViewHolder(holder, at[0], at[1], TYPE_CHILD, item.children.get(at[1]));
        }
    }
}
