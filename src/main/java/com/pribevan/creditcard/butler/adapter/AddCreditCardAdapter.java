/*
 * Lists banks to choose from when adding a credit card; each row shows the bank name with an icon
 * picked by bank number. onCreateViewHolder stores the parent's Context, and bind later uses it to
 * load the icon through BankIconLoader, which works because RecyclerView always creates a holder
 * before binding it. Row clicks pass the bound index to the listener set through
 * setOnItemOnClickListener, and a null list counts as empty.
 */
package com.pribevan.creditcard.butler.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pribevan.creditcard.butler.R;
import com.pribevan.creditcard.butler.listener.OnItemClickListener;
import com.pribevan.creditcard.butler.util.BankIconLoader;
import com.pribevan.creditcard.butler.model.RespBankListModel;

import java.util.List;

public class AddCreditCardAdapter extends RecyclerView.Adapter<AddCreditCardAdapter.ViewHolder> {

    private List<RespBankListModel.BankItem> items;

    private OnItemClickListener listener;

    private Context context;

    /**
     * The caller's list is kept by reference, so edits to it need an adapter notification to
     * appear.
     */
    public AddCreditCardAdapter(List<RespBankListModel.BankItem> list) {
        items = list;
    }

    @Override
    public AddCreditCardAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Stored here because ViewHolder keeps no Context of its own for BankIconLoader; every
        // holder creation overwrites it with the current parent's context.
        context = parent.getContext();
        View view = LayoutInflater
                .from(context)
                .inflate(R.layout.view_item_add_creditcard, parent, false);
        return new AddCreditCardAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(AddCreditCardAdapter.ViewHolder holder, int position) {

        holder.bind(position);
    }

    @Override
    public int getItemCount() {

        return items == null ? 0 : items.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView bankNameView;

        public ViewHolder(View itemView) {
            super(itemView);
            bankNameView = (TextView) itemView.findViewById(R.id.tv_bankName);

        }

        /**
         * Runs for each position RecyclerView binds, setting the name text first and then the icon
         * for the same row.
         */
        public void bind(final int index) {

            bankNameView.setText(items.get(index).getBankNm());

            // This switches on a String, so a null bank number throws NullPointerException. Each
            // listed code loads exactly one drawable, and any other code clears the icon.
            switch (items.get(index).getBankNo()) {
                case "102":
                    BankIconLoader.load(context, bankNameView, R.drawable.bank_gongshang);
                    break;
                case "104":
                    BankIconLoader.load(context, bankNameView, R.drawable.bank_zhongguo);

                    break;

                case "105":
                    BankIconLoader.load(context, bankNameView, R.drawable.bank_jianshe);
                    break;
                case "303":
                    BankIconLoader.load(context, bankNameView, R.drawable.bank_guangda);
                    break;
                case "304":
                    BankIconLoader.load(context, bankNameView, R.drawable.bank_huaxia);
                    break;
                case "305":
                    BankIconLoader.load(context, bankNameView, R.drawable.bank_minsheng);
                    break;
                case "306":
                    BankIconLoader.load(context, bankNameView, R.drawable.bank_guangfa);
                    break;
                case "308":
                    BankIconLoader.load(context, bankNameView, R.drawable.bank_zhaoshang);
                    break;
                case "309":
                    BankIconLoader.load(context, bankNameView, R.drawable.bank_xingye);
                    break;
                case "510":
                    BankIconLoader.load(context, bankNameView, R.drawable.bank_pingan);
                    break;
                default:
                    BankIconLoader.load(context, bankNameView, 0);
                    break;

            }

            // A new listener capturing this index replaces the old one on every bind, so after
            // recycling a click reports the latest bound position; the view argument passed on is
            // null.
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
     * Can be set or replaced at any time, because each click reads the field when it happens; null
     * turns clicks into no-ops.
     */
    public void setOnItemOnClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }
}
