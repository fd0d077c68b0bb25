/*
 * Lists the members of one spread group, each row showing the user id, the registration date and a
 * level icon chosen from the member's level id. The holder finds its views once in the
 * constructor, and bind refills them for each position. A row tap reports the position to the
 * registered listener.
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

import java.util.ArrayList;

/**
 * 功能：推广会员列表适配器
 */

public class MySpreadVipAdapter extends RecyclerView.Adapter<MySpreadVipAdapter.ViewHolder> {
    private ArrayList<RespMySpreadModel.MySpreadItem> spreadItems;
    private OnItemClickListener itemClickListener;

    public MySpreadVipAdapter(ArrayList<RespMySpreadModel.MySpreadItem> spreadItems) {
        this.spreadItems = spreadItems;
    }

    @Override
    public MySpreadVipAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.view_item_myspread_vip, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MySpreadVipAdapter.ViewHolder holder, int position) {
        holder.bind(position);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so no rows are shown.
        return spreadItems == null ? 0 : spreadItems.size();
    }

    public void setOnItemOnClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView ivLevelIcon;
        private TextView tvUserId;
        private TextView tvRegDate;

        private int position;

        public ViewHolder(View itemView) {
            super(itemView);
            tvRegDate = (TextView) itemView.findViewById(R.id.tv_regDate);
            tvUserId = (TextView) itemView.findViewById(R.id.tv_userId);
            ivLevelIcon = (ImageView) itemView.findViewById(R.id.iv_levelIcon);
        }

        public void bind(final int position) {
            this.position = position;
            // Prefixes the registration date with its label; the date is shown as the item
            // provides it.
            tvRegDate.setText("注册时间：" + spreadItems.get(position).getRegDate());
            tvUserId.setText(spreadItems.get(position).getUserId());
            // Level ids "1", "2" and "3" map to vip_level_1 to vip_level_3, so "2" shows
            // vip_level_2. Any other id sets no icon and leaves the view's previous background.
            // The id must not be null, because a switch on a null string throws.
            switch (spreadItems.get(position).getLevelId()) {
                case "1":
                    ivLevelIcon.setBackgroundResource(R.drawable.vip_level_1);
                    break;
                case "2":
                    ivLevelIcon.setBackgroundResource(R.drawable.vip_level_2);
                    break;
                case "3":
                    ivLevelIcon.setBackgroundResource(R.drawable.vip_level_3);
                    break;
            }

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (itemClickListener != null) {
                        // Passes null for the view, so the listener gets only the member's
                        // position.
                        itemClickListener.onItemClick(null, position);
                    }
                }
            });
        }
    }
}
