/*
 * Shows coupons with amount, name, validity range and an optional minimum-spend label. bind reads
 * the item at its index, shows the limit only when getLimitAmountType is "1", and builds the
 * validity text from the first ten characters of the start and end times. Clicks report the index
 * to the listener set through setOnItemOnClickListener, and a null list counts as empty.
 */
package com.pribevan.creditcard.butler.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pribevan.creditcard.butler.R;
import com.pribevan.creditcard.butler.listener.OnItemClickListener;
import com.pribevan.creditcard.butler.util.AmountFormatter;
import com.pribevan.creditcard.butler.model.RespCoupanModel;

import java.util.List;

public class CouponsAdapter extends RecyclerView.Adapter<CouponsAdapter.ViewHolder> {

    private List<RespCoupanModel.CoupanItem> items;

    private OnItemClickListener listener;

    public CouponsAdapter(List<RespCoupanModel.CoupanItem> list) {
        items = list;
    }

    @Override
    public CouponsAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater
                .from(parent.getContext())
                .inflate(R.layout.view_item_coupons, parent, false);
        return new CouponsAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(CouponsAdapter.ViewHolder holder, int position) {
        holder.bind(position);
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView amountView;
        private TextView dateView;
        private TextView nameView;
        private TextView limitView;
        private int position;

        public ViewHolder(View itemView) {
            super(itemView);
            amountView = (TextView) itemView.findViewById(R.id.tv_amt);
            dateView = (TextView) itemView.findViewById(R.id.tv_date);
            nameView = (TextView) itemView.findViewById(R.id.tv_name);
            limitView = (TextView) itemView.findViewById(R.id.tv_limitAmount);

        }

        public void bind(final int index) {
            position = index;

            // Every branch sets limitView, including the parse-failure catch, so a recycled row
            // never keeps an older limit text.
            if (TextUtils.equals("1",items.get(index).getLimitAmountType())) {
                try {
                    limitView.setText("满"+AmountFormatter.format(Long.parseLong(items.get(index).getLimitAmount()))+"元可用");
                } catch (Exception e) {
                    e.printStackTrace();
                    limitView.setText("");
                }
            }else{
                limitView.setText("");
            }

            // The amount string goes straight to the String overload of format, while the limit is
            // parsed to long first.
            amountView.setText(AmountFormatter.format(items.get(index).getAmount()));
            nameView.setText(items.get(index).getName());
            // Each time is cut to its first ten characters with dashes turned into dots, so
            // "YYYY-MM-DD hh:mm:ss" becomes "YYYY.MM.DD"; a time shorter than ten characters
            // throws StringIndexOutOfBoundsException.
            dateView.setText("有效期："+items.get(index).getStartTime().substring(0,10).replace("-",".")+"-"+items.get(index).getEndTime().substring(0,10).replace("-","."));


            // A new listener capturing this index is set on each bind, so a recycled row reports
            // its current position with a null view.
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

    public void setOnItemOnClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }
}
