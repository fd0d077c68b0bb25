/*
 * A ListView adapter over items already sorted by sort letter. It shows the letter as a header on
 * the first row of each run and hides it on the rest. getPositionForSection lets a caller jump to
 * the first row whose letters start with a given char.
 */
package com.pribevan.creditcard.butler.weight.provinceselector;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pribevan.creditcard.butler.R;
import com.pribevan.creditcard.butler.bean.BaseSortListInfo;

import java.util.List;

/**
 * 按首字母分组的列表适配器：字母变化处显示字母标题
 */
public class SortListAdapter extends BaseAdapter {
    private Context context;
    private List<? extends BaseSortListInfo> list;

    public SortListAdapter(Context context, List<? extends BaseSortListInfo> list) {
        this.context = context;
        this.list = list;
    }

    /** 替换数据并刷新 */
    public void setList(List<? extends BaseSortListInfo> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /** 首字母为section的第一项的位置，没有则-1 */
    public int getPositionForSection(int section) {
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getSortLetters().charAt(0) == section) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.view_item_sort_list, parent, false);
        }
        BaseSortListInfo item = list.get(position);
        TextView letterView = (TextView) convertView.findViewById(R.id.tv_sortLetter);
        String letter = item.getSortLetters();
        // A header shows wherever the letter differs from the previous row's, so an unsorted list
        // would repeat headers. Both branches set visibility because a recycled row may carry
        // either state.
        if (position == 0 || !letter.equals(list.get(position - 1).getSortLetters())) {
            letterView.setText(letter);
            letterView.setVisibility(View.VISIBLE);
        } else {
            letterView.setVisibility(View.GONE);
        }
        ((TextView) convertView.findViewById(R.id.tv_sortName)).setText(item.getName());
        return convertView;
    }
}
