/*
 * Lists member groups by level. Each entry in levelGroups is one level's members, and its row
 * shows how many direct members it holds, the level name from vipLevels at the same index, and a
 * level icon chosen by position. Views are found once per holder and refilled in bind. A row tap
 * reports the position to the registered listener.
 */
package com.pribevan.creditcard.butler.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pribevan.creditcard.butler.R;
import com.pribevan.creditcard.butler.listener.OnItemClickListener;
import com.pribevan.creditcard.butler.model.RespMySpreadModel;
import com.pribevan.creditcard.butler.model.RespVipModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能：推广轻前等级列表适配器
 */

public class MySpreadAdapter extends RecyclerView.Adapter<MySpreadAdapter.ViewHolder> {
    /**
     * Index i holds the members of level i, so the list has one row per group.
     */
    private ArrayList<ArrayList<RespMySpreadModel.MySpreadItem>> levelGroups;
    private OnItemClickListener itemClickListener;
    /**
     * Read by index alongside levelGroups; it may be shorter than levelGroups, which bind checks.
     */
    private List<RespVipModel.VipItem> vipLevels;

    public MySpreadAdapter(ArrayList<ArrayList<RespMySpreadModel.MySpreadItem>> levelGroups, List<RespVipModel.VipItem> vipLevels) {
        this.levelGroups = levelGroups;
        this.vipLevels = vipLevels;
    }

    @Override
    public MySpreadAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.view_item_myspread, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MySpreadAdapter.ViewHolder holder, int position) {
        holder.bind(position);
    }

    @Override
    public int getItemCount() {
        return levelGroups.size();
    }

    public void setOnItemOnClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView ivLevelIcon;
        private TextView tvLevelCount;
        private TextView tvLevelName;

        private int position;

        public ViewHolder(View itemView) {
            super(itemView);
            tvLevelCount = (TextView) itemView.findViewById(R.id.tv_levelCount);
            tvLevelName = (TextView) itemView.findViewById(R.id.tv_levelName);
            ivLevelIcon = (ImageView) itemView.findViewById(R.id.iv_levelIcon);
        }

        public void bind(final int position) {
            this.position = position;
            // Shows the group's size, e.g. a group of 4 members reads "直接：4".
            tvLevelCount.setText("直接：" + levelGroups.get(position).size());
            // The name is set only when vipLevels has a non-null entry at this index; otherwise
            // the text view keeps whatever it already held.
            if (position < vipLevels.size() && vipLevels.get(position) != null) {
                tvLevelName.setText(vipLevels.get(position).getLevelName());
            }
            // Only positions 0, 1 and 2 get an icon, vip_level_1 to vip_level_3. From position 3
            // on, no background is set here.
            switch (position) {
                case 0:
                    ivLevelIcon.setBackgroundResource(R.drawable.vip_level_1);
                    break;
                case 1:
                    ivLevelIcon.setBackgroundResource(R.drawable.vip_level_2);
                    break;
                case 2:
                    ivLevelIcon.setBackgroundResource(R.drawable.vip_level_3);
                    break;
            }

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (itemClickListener != null) {
                        // Passes null for the view; the listener gets the group's position.
                        itemClickListener.onItemClick(null, position);
                    }
                }
            });
        }
    }
}
