/*
 * Lists credit cards in two row layouts. A card whose status is "0" gets the current-bill layout
 * with a progress bar, and any other status gets the plain layout. getItemViewType makes that
 * choice, onCreateViewHolder inflates the matching layout, and bind fills the shared bank name,
 * card number, bill-day and due-day fields plus the bank icon. A row tap reports the row position
 * to the registered listener.
 */
package com.pribevan.creditcard.butler.adapter;

import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.akexorcist.roundcornerprogressbar.RoundCornerProgressBar;
import com.pribevan.creditcard.butler.R;
import com.pribevan.creditcard.butler.listener.OnItemClickListener;
import com.pribevan.creditcard.butler.util.BankIconUtils;
import com.pribevan.creditcard.butler.model.RespCreditCardListModel;

import java.util.List;

/**
 * 功能：卡管家信用卡列表适配器
 */

public class CreditCardListAdapter extends RecyclerView.Adapter<CreditCardListAdapter.ViewHolder> {
    private List<RespCreditCardListModel.CreditCardItem> cards;
    private OnItemClickListener itemClickListener;
    /**
     * getItemViewType returns only these two values, so onCreateViewHolder always finds a layout
     * for the type it receives.
     */
    private final int viewTypeCurrent = 1;
    private final int viewTypeNormal = 2;

    public CreditCardListAdapter(List<RespCreditCardListModel.CreditCardItem> cards) {
        this.cards = cards;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = null;
        if (viewType == viewTypeCurrent) {
            view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.view_item_creditcard_list_current, parent, false);
        } else if (viewType == this.viewTypeNormal) {
            view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.view_item_creditcard_list, parent, false);
        }
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.bind(position);
    }

    @Override
    public int getItemCount() {
        return cards == null ? 0 : cards.size();
    }

    @Override
    public int getItemViewType(int position) {
        // TextUtils.equals treats a null status as different from "0", so such a card gets the
        // plain layout.
        if (TextUtils.equals("0", cards.get(position).getStatus())) {
            return viewTypeCurrent;
        } else {
            return viewTypeNormal;
        }
    }

    public void setOnItemOnClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private RoundCornerProgressBar progressBar;
        private TextView tvLabel;

        public ViewHolder(View itemView) {
            super(itemView);
        }

        public void bind(final int position) {
            // 当期账单
            if (viewTypeCurrent == CreditCardListAdapter.this.getItemViewType(position)) {
                progressBar = (RoundCornerProgressBar) itemView.findViewById(R.id.roundCornerProgressBar);
                TextView tvProgress = (TextView) itemView.findViewById(R.id.tv_progress);
                // The progress string is used twice: as the label with "%" appended, and parsed as
                // a float against a maximum of 100. For "45" the label reads 45% and the bar fills
                // 45 of 100, so the value must parse as a number.
                tvProgress.setText(cards.get(position).getProgress() + "%");
                if (progressBar != null) {
                    progressBar.setMax(100f);
                    progressBar.setProgress(Float.parseFloat(cards.get(position).getProgress()));
                    progressBar.setProgressColor(ContextCompat.getColor(itemView.getContext(), R.color.colorPrimaryDark));
                    progressBar.setRadius(0);
                }
            }
            // These ids are looked up in the row view on every bind; the holder keeps no
            // references to them.
            ImageView iconView = (ImageView) itemView.findViewById(R.id.iv_bankIcon);
            TextView nameView = (TextView) itemView.findViewById(R.id.tv_bankName);
            TextView noView = (TextView) itemView.findViewById(R.id.tv_cardNo);
            TextView dateView = (TextView) itemView.findViewById(R.id.tv_billDate);
            nameView.setText(cards.get(position).getBankNm());
            noView.setText(cards.get(position).getCardNo());
            // Both days are shown as plain numbers followed by the day suffix, as given by the
            // card item.
            dateView.setText("账单日：" + cards.get(position).getBillDt() + "号" + "   还款日：" + cards.get(position).getLastPayDt() + "号");

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (itemClickListener != null) {
                        // The listener receives null in place of a view, so the caller gets only
                        // the position.
                        itemClickListener.onItemClick(null, position);
                    }
                }
            });

            // BankIconUtils chooses the icon from the card's bank number and sets it on the image
            // view.
            BankIconUtils.setBankIcon(cards.get(position).getBankNo(), iconView);
        }
    }
}
