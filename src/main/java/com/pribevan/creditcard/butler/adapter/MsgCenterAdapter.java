/*
 * Lists messages with their title, time and content, plus two image markers: one for read state
 * and one for pinned messages. The holder finds each row's views once in its constructor, and bind
 * refills them for the row's position. A row tap reports that position to the registered listener.
 */
package com.pribevan.creditcard.butler.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.StringUtils;
import com.pribevan.creditcard.butler.R;
import com.pribevan.creditcard.butler.listener.OnItemClickListener;
import com.pribevan.creditcard.butler.model.RespMsgModel;

import java.util.List;

/**
 * 功能：消息中心列表适配器
 */

public class MsgCenterAdapter extends RecyclerView.Adapter<MsgCenterAdapter.ViewHolder> {
    private List<RespMsgModel.MsgItem> messages;
    private OnItemClickListener itemClickListener;

    public MsgCenterAdapter(List<RespMsgModel.MsgItem> messages) {
        this.messages = messages;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.view_item_msg_center, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.bind(position);
    }

    @Override
    public int getItemCount() {
        return messages == null ? 0 : messages.size();
    }

    public void setOnItemOnClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tvTitle;
        private TextView tvTime;
        private TextView tvContent;
        private final ImageView ivTop;
        private final ImageView ivRead;

        /**
         * Stored on each bind; the click handler uses the final parameter captured at bind time
         * instead.
         */
        private int position;

        public ViewHolder(View itemView) {
            super(itemView);
            tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
            tvTime = (TextView) itemView.findViewById(R.id.tv_time);
            tvContent = (TextView) itemView.findViewById(R.id.tv_content);
            ivTop = (ImageView) itemView.findViewById(R.id.iv_top);
            ivRead = (ImageView) itemView.findViewById(R.id.iv_read);
        }

        public void bind(final int position) {
            this.position = position;
            tvTitle.setText(messages.get(position).getTitle());
            tvTime.setText(messages.get(position).getTime());
            tvContent.setText(messages.get(position).getContent());
            // A read flag of "1" clears the marker, while any other value, null included, shows
            // msg_read. Setting the background in both branches keeps a recycled row from showing
            // the previous message's marker.
            if (StringUtils.equals("1", messages.get(position).getIsRead())) {
                ivRead.setBackground(null);
            }else {
                ivRead.setBackgroundResource(R.drawable.msg_read);
            }
            // The pinned marker follows the same pattern: "1" shows msg_top, and any other value
            // clears the background.
            if (StringUtils.equals("1", messages.get(position).getIsTop())) {
                ivTop.setBackgroundResource(R.drawable.msg_top);
            }else {
                ivTop.setBackground(null);
            }

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (itemClickListener != null) {
                        // Passes null instead of the clicked view, so the caller gets only the
                        // position.
                        itemClickListener.onItemClick(null, position);
                    }
                }
            });
        }
    }
}
