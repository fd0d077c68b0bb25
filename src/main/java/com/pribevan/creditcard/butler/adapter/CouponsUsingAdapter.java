/*
 * Shows coupons as a single-choice list: each row prints the coupon's name, amount, validity range
 * and an optional spending threshold, and a checkbox marks the chosen coupon. The selection lives
 * in the adapter as a map of checked positions plus selectedPosition, where -1 means nothing is
 * chosen. Tapping either the row or its checkbox updates that state and then calls
 * notifyDataSetChanged. The bind that follows sets every visible checkbox from the map, so at most
 * one row shows as checked, and getSelectedPosition hands the result to the caller.
 */
package com.pribevan.creditcard.butler.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.pribevan.creditcard.butler.R;
import com.pribevan.creditcard.butler.listener.OnItemClickListener;
import com.pribevan.creditcard.butler.util.AmountFormatter;
import com.pribevan.creditcard.butler.model.RespCoupanModel;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 功能：单选优惠券列表适配器
 */

public class CouponsUsingAdapter extends RecyclerView.Adapter<CouponsUsingAdapter.ViewHolder> {
    private OnItemClickListener itemClickListener;
    private List<RespCoupanModel.CoupanItem> coupons;
    /**
     * A position counts as checked exactly when it is a key here. Selecting a row clears the map
     * first, so after any click it holds at most one key.
     */
    private Map<Integer, Boolean> checkedItems =  new HashMap<Integer, Boolean>();
    private int selectedPosition = -1;
    /**
     * True only while bind is setting the checkbox state; both click handlers skip
     * notifyDataSetChanged while it is set.
     */
    private boolean updating;

    public CouponsUsingAdapter(List<RespCoupanModel.CoupanItem> coupons, int selectedPosition) {
        this.coupons = coupons;
        this.selectedPosition = selectedPosition;
        // The starting position is stored even when it is -1. No row has that position, so in that
        // case no row shows as checked until one is tapped.
        checkedItems.put(selectedPosition, true);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.view_item_coupons_using, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.bind(position);
    }

    @Override
    public int getItemCount() {
        return coupons == null ? 0 : coupons.size();
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setOnItemOnClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tvName;
        private TextView tvDate;
        private TextView tvLimitAmount;
        private TextView tvAmount;
        private final CheckBox checkBox;

        private int position;

        public ViewHolder(View itemView) {
            super(itemView);
            tvAmount = (TextView) itemView.findViewById(R.id.tv_amt);
            tvDate = (TextView) itemView.findViewById(R.id.tv_date);
            tvName = (TextView) itemView.findViewById(R.id.tv_name);
            tvLimitAmount = (TextView) itemView.findViewById(R.id.tv_limitAmount);
            checkBox = (CheckBox) itemView.findViewById(R.id.checkBox);
        }

        public void bind(final int position) {
            // Stored for the holder; the click handlers use the final parameter captured by this
            // bind call.
            this.position = position;
            // The limit line is shown only for limit type "1". If the limit amount does not parse
            // as a long, the exception is printed and the label is cleared.
            if (TextUtils.equals("1", coupons.get(position).getLimitAmountType())) {
                try {
                    tvLimitAmount.setText("满" + AmountFormatter.format(Long.parseLong(coupons.get(position).getLimitAmount())) + "元可用");
                } catch (Exception e) {
                    e.printStackTrace();
                    tvLimitAmount.setText("");
                }
            } else {
                tvLimitAmount.setText("");
            }
            tvAmount.setText(AmountFormatter.format(coupons.get(position).getAmount()));
            tvName.setText(coupons.get(position).getName());
            // Builds the validity line from the first ten characters of the start and end times,
            // with each '-' turned into '.', so both strings need at least ten characters.
            tvDate.setText("有效期：" + coupons.get(position).getStartTime().substring(0, 10).replace("-", ".")
                    + "-" + coupons.get(position).getEndTime().substring(0, 10).replace("-", "."));

            // A row tap reads the checkbox before anything toggles it. Example: row 2 is selected
            // and row 5 is tapped; its box is unchecked, so the map becomes {5: true} and
            // selectedPosition becomes 5. Tapping row 5 again finds it checked, removes it, and
            // the now empty map resets selectedPosition to -1.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!checkBox.isChecked()) {
                        checkedItems.clear();
                        checkedItems.put(position, true);
                        selectedPosition = position;
                    } else {
                        // 该项处于点亮状态，按下后表示取消点亮
                        checkedItems.remove(position);
                        if (checkedItems.size() == 0)
                            selectedPosition = -1;
                    }
                    if(!updating) {
                        notifyDataSetChanged();
                    }
                }
            });

            // By the time this runs the checkbox has already toggled itself, so the test is the
            // reverse of the row handler: checked now means the box was just selected.
            checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (checkBox.isChecked()) {
                        checkedItems.clear();
                        checkedItems.put(position, true);
                        selectedPosition = position;
                    } else {
                        // 该项处于点亮状态，按下后表示取消点亮
                        checkedItems.remove(position);
                        if (checkedItems.size() == 0)
                            selectedPosition = -1;
                    }
                    if(!updating) {
                        notifyDataSetChanged();
                    }
                }
            });

            // Sets the checkbox in both branches from the map, so a recycled view never keeps the
            // previous row's check.
            updating = true;
            if (checkedItems != null && checkedItems.containsKey(position)) {
                checkBox.setChecked(true);
            } else {
                checkBox.setChecked(false);
            }
            updating = false;
        }
    }
}
