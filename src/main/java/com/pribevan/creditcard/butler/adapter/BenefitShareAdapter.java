/*
 * Shows account records as rows with the source user id, the compact booking date, the formatted
 * amount and a label chosen by transaction type. It takes the same
 * RespAccountRecordModel.AccountItem list as AccountRecordAdapter but uses another layout and
 * other fields. The list is held as given, and null counts as empty. Row clicks pass the bound
 * index to the listener registered through setOnItemOnClickListener.
 */
package com.pribevan.creditcard.butler.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pribevan.creditcard.butler.R;
import com.pribevan.creditcard.butler.listener.OnItemClickListener;
import com.pribevan.creditcard.butler.util.AmountFormatter;
import com.pribevan.creditcard.butler.util.DateUtils;
import com.pribevan.creditcard.butler.model.RespAccountRecordModel;

import java.util.List;

public class BenefitShareAdapter extends RecyclerView.Adapter<BenefitShareAdapter.ViewHolder> {

    private List<RespAccountRecordModel.AccountItem> items;

    private OnItemClickListener listener;

    /**
     * The list is stored by reference, not copied, so the caller must notify the adapter after
     * changing it.
     */
    public BenefitShareAdapter(List<RespAccountRecordModel.AccountItem> list) {
        items = list;
    }

    @Override
    public BenefitShareAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater
                .from(parent.getContext())
                .inflate(R.layout.view_item_benefit_share, parent, false);
        return new BenefitShareAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(BenefitShareAdapter.ViewHolder holder, int position) {
        holder.bind(position);
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView memoView;
        private TextView dateView;
        private TextView typeView;
        private TextView amountView;

        private int position;

        public ViewHolder(View itemView) {
            super(itemView);
            memoView = (TextView) itemView.findViewById(R.id.tv_memo);
            dateView = (TextView) itemView.findViewById(R.id.tv_date);
            typeView = (TextView) itemView.findViewById(R.id.tv_transType);
            amountView = (TextView) itemView.findViewById(R.id.tv_amt);

        }

        /**
         * Rebinds every view of a possibly recycled holder from the item at index, so each of the
         * four text fields gets a fresh value on each call.
         */
        public void bind(final int index) {


            position = index;
            memoView.setText(items.get(index).getSrcUserId());
            dateView.setText(DateUtils.formatCompactDate(items.get(index).getBookDt()));

            try {


                // A failed parse blanks the amount instead of leaving the text from a row this
                // holder showed before.
                amountView.setText(AmountFormatter.format(Long.parseLong(items.get(index).getAmt())));
            } catch (Exception e) {
                e.printStackTrace();
                amountView.setText("");
            }

            // This switches on a String, so a null transType throws NullPointerException. The
            // codes "0" to "3" each map to one label, and any other value clears the label.
            switch (items.get(index).getTransType()) {
                case "0":
                    typeView.setText("升级分润");
                    break;

                case "1":
                    typeView.setText("还款分润");
                    break;

                case "2":
                    typeView.setText("钱包提现");
                    break;

                case "3":
                    typeView.setText("银行卡验证");
                    break;

                default:
                    typeView.setText("");
                    break;
            }


            // The listener is replaced on each bind with one capturing this index and passes a
            // null view with that index.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemClick(null, index);
                    }
                }
            });
        }
    }

    /**
     * The field is read at click time, so setting it after rows are bound still takes effect.
     */
    public void setOnItemOnClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }
}
