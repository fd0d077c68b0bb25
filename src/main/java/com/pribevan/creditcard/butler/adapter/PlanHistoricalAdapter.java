/*
 * Binds a RecyclerView of historical plan items, one row per item, showing the formatted plan
 * date, amount and status text. Each ViewHolder looks up its three TextViews once, rebinds them
 * from planItems by position, and forwards row clicks to the optional listener set through
 * setOnItemOnClickListener.
 */
package com.pribevan.creditcard.butler.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pribevan.creditcard.butler.R;
import com.pribevan.creditcard.butler.listener.OnItemClickListener;
import com.pribevan.creditcard.butler.model.RespSearchPlanModel;
import com.pribevan.creditcard.butler.util.AmountFormatter;
import com.pribevan.creditcard.butler.util.DateUtils;

import java.util.List;

public class PlanHistoricalAdapter extends RecyclerView.Adapter<PlanHistoricalAdapter.ViewHolder> {

    private OnItemClickListener onItemClickListener;

    /**
     * Can be called after construction; the click handler reads the field when a click happens, so
     * a listener set later still takes effect for rows already bound.
     */
    public void setOnItemOnClickListener(OnItemClickListener onItemOnClickListener) {
        this.onItemClickListener = onItemOnClickListener;
    }

    private List<RespSearchPlanModel.PlanItem> planItems;

    public PlanHistoricalAdapter(List<RespSearchPlanModel.PlanItem> planItems) {
        this.planItems = planItems;
    }

    @Override
    public PlanHistoricalAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with the parent and attachToRoot false lets the row take layout params from
        // the RecyclerView without being added to it here.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_item_plan_historical, parent, false);
        return new PlanHistoricalAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(PlanHistoricalAdapter.ViewHolder holder, int position) {
        holder.bind(position);
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty.
        return planItems == null ? 0 : planItems.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView dateView;
        private TextView amountView;
        private TextView statusView;
        private int position;


        public ViewHolder(View view) {
            super(view);
            dateView = (TextView) view.findViewById(R.id.tv_date);
            amountView = (TextView) view.findViewById(R.id.tv_amt);
            statusView = (TextView) view.findViewById(R.id.tv_status);
        }

        public void bind(int position) {
            this.position = position;
            try {
                // The plan amount is a numeric string; a parsing or formatting failure clears the
                // amount text instead of throwing out of the bind.
                amountView.setText("￥" + AmountFormatter.format(Long.parseLong(planItems.get(position).getPlanAmt())));
            } catch (Exception e) {
                e.printStackTrace();
                amountView.setText("");
            }
            dateView.setText(DateUtils.formatCompactMonth(planItems.get(position).getPlanDate()));
            switch (planItems.get(position).getStatus()) {
                //0-进行中、1-失败、2-完成、3-终止
                case "0":
                    statusView.setText("进行中");
                    break;
                case "1":
                    statusView.setText("执行失败");
                    break;
                case "2":
                    statusView.setText("执行完成");
                    break;
                case "3":
                    statusView.setText("执行终止");
                    break;
            }

            // A fresh listener is set on every bind. It captures the bind parameter, so a click
            // reports the position this holder was last bound to, with null as the first argument.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(null, position);
                    }
                }
            });
        }
    }

}
