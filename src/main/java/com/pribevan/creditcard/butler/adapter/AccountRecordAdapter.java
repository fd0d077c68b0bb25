/*
 * Binds account records into rows showing the compact booking date, a signed and coloured amount,
 * an income or expense label and the remaining balance. The adapter keeps the caller's list as
 * given and counts a null list as empty. Each ViewHolder.bind reads the item at its position and
 * picks the sign, colour and label from getDcFlag. Row clicks go to the listener set through
 * setOnItemOnClickListener.
 */
package com.pribevan.creditcard.butler.adapter;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.blankj.utilcode.util.StringUtils;
import com.pribevan.creditcard.butler.R;
import com.pribevan.creditcard.butler.listener.OnItemClickListener;
import com.pribevan.creditcard.butler.util.AmountFormatter;
import com.pribevan.creditcard.butler.util.DateUtils;
import com.pribevan.creditcard.butler.model.RespAccountRecordModel;

import java.util.List;

public class AccountRecordAdapter extends RecyclerView.Adapter<AccountRecordAdapter.ViewHolder> {

    private List<RespAccountRecordModel.AccountItem> items;

    private OnItemClickListener listener;

    /**
     * The list reference is stored, not copied, so later changes to it show only after the caller
     * notifies the adapter.
     */
    public AccountRecordAdapter(List<RespAccountRecordModel.AccountItem> list) {
        items = list;
    }

    @Override
    public AccountRecordAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater
                .from(parent.getContext())
                .inflate(R.layout.view_item_account_record, parent, false);
        return new AccountRecordAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(AccountRecordAdapter.ViewHolder holder, int position) {
        holder.bind(position);
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView typeView;
        private TextView amountView;
        private TextView dateView;
        private TextView balanceView;

        private int position;

        public ViewHolder(View itemView) {
            super(itemView);
            typeView = (TextView) itemView.findViewById(R.id.tv_transType);
            dateView = (TextView) itemView.findViewById(R.id.tv_date);
            amountView = (TextView) itemView.findViewById(R.id.tv_amt);
            balanceView = (TextView) itemView.findViewById(R.id.tv_available);

        }

        /**
         * Called from onBindViewHolder with the adapter position. A new click listener capturing
         * this index is set on every bind, so a recycled row reports the index it was last bound
         * to.
         */
        public void bind(final int index) {


            dateView.setText(DateUtils.formatCompactDate(items.get(index).getBookDt()));

            try {

                // Flag "0" shows red with a plus sign as income, and "1" blue with a minus sign as
                // expense. Any other flag leaves the amount text, colour and type label from
                // whatever row this holder showed before.
                if (StringUtils.equals("0", items.get(index).getDcFlag())) {
                    amountView.setTextColor(Color.RED);
                    amountView.setText("+" + AmountFormatter.format(Long.parseLong(items.get(index).getAmt())));
                    typeView.setText("收入");

                } else if (StringUtils.equals("1", items.get(index).getDcFlag())) {

                    amountView.setTextColor(Color.BLUE);
                    amountView.setText("-" + AmountFormatter.format(Long.parseLong(items.get(index).getAmt())));
                    typeView.setText("支出");
                }

                // The balance is parsed in the same try, so a non-numeric amount skips the balance
                // label too.
                balanceView.setText("余额：" + AmountFormatter.format(Long.parseLong(items.get(index).getAvailable())));
            } catch (Exception e) {
                e.printStackTrace();
            }


            position = index;

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // The listener receives a null view and the bound index.
                        listener.onItemClick(null, index);
                    }
                }
            });
        }
    }

    public void setOnItemOnClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }
}
