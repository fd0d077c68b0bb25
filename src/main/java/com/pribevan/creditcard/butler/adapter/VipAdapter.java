/*
 * Shows a RecyclerView of membership levels, one row per level item, with name, upgrade condition,
 * icon, service fee line, plan amount limits and a purchase badge. The badge compares each row's
 * index with currentLevel, so list order is taken to match level order, with index i standing for
 * level i+1. Rows are built from view_item_vip, their views are found once per holder, and clicks
 * go to the optional listener with the row position.
 */
package com.pribevan.creditcard.butler.adapter;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pribevan.creditcard.butler.R;
import com.pribevan.creditcard.butler.listener.OnItemClickListener;
import com.pribevan.creditcard.butler.model.RespVipModel;
import com.pribevan.creditcard.butler.util.AmountFormatter;
import com.pribevan.creditcard.butler.util.RateFormatUtil;

import java.util.List;

public class VipAdapter extends RecyclerView.Adapter<VipAdapter.ViewHolder> {

    private OnItemClickListener onItemClickListener;

    public void setOnItemOnClickListener(OnItemClickListener onItemOnClickListener) {
        this.onItemClickListener = onItemOnClickListener;
    }


    private List<RespVipModel.VipItem> vipItems;



    /**
     * The current level as a numeric string, parsed on every bind; it must parse as an integer or
     * bindLevel throws.
     */
    private String currentLevel;

    public VipAdapter(List<RespVipModel.VipItem> vipItems, String currentLevel) {
        this.currentLevel = currentLevel;
        this.vipItems = vipItems;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_item_vip, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.bind(position);
    }

    @Override
    public int getItemCount() {
        return vipItems == null ? 0 : vipItems.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView levelNameView;
        private TextView levelDesView;
        private TextView buyView;
        private TextView feeRateView;//服务费率
        private TextView planAmtView;//计划还款限额
        private ImageView iconView;//等级图标

        public ViewHolder(View itemView) {
            super(itemView);
            findViews(itemView);
        }

        private void findViews(View itemView) {
            levelNameView = (TextView) itemView.findViewById(R.id.levelName_tv);
            levelDesView = (TextView) itemView.findViewById(R.id.levelDes_tv);
            buyView = (TextView) itemView.findViewById(R.id.buy_tv);
            feeRateView = (TextView) itemView.findViewById(R.id.feeRate_tv);
            planAmtView = (TextView) itemView.findViewById(R.id.planAmt_tv);
            iconView = (ImageView) itemView.findViewById(R.id.iv_icon);


        }

        /**
         * position is final so the anonymous click handler can pass it; the listener field itself
         * is read at click time.
         */
        public void bind(final int position) {
            bindLevel(position);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(null, position);
                    }
                }
            });
        }

        private void bindLevel(int i) {

            // getUpUserCount must be an integer string; it is parsed outside any try, so a bad
            // value throws out of the bind.
            int userCount = Integer.parseInt(vipItems.get(i).getUpUserCount());

            // The first row always gets the initial-level text whatever its user count. Later rows
            // show the referral-or-pay text when the count is above zero, and the pay-only text
            // otherwise.
            if (i == 0) {
                levelDesView.setText("注册用户初始级别");
            } else if (userCount > 0) {
                levelDesView.setText("推荐" + vipItems.get(i).getUpUserCount() + "人注册 或花费" + AmountFormatter.format(vipItems.get(i).getUpGradeFee()) + "元可升级");
            } else {
                levelDesView.setText("花费" + AmountFormatter.format(vipItems.get(i).getUpGradeFee()) + "元可升级");
            }

            // Only level ids 1 to 3 have icons; for any other id the icon background is not set
            // here.
            switch (vipItems.get(i).getLevelId()) {
                case "1":
                    iconView.setBackgroundResource(R.drawable.vip_level_1);
                    break;
                case "2":
                    iconView.setBackgroundResource(R.drawable.vip_level_2);
                    break;
                case "3":
                    iconView.setBackgroundResource(R.drawable.vip_level_3);
                    break;
            }


            // With currentLevel "2", index 1 is marked as the current level, index 0 hides the
            // badge, and indexes 2 and up show the upgrade offer.
            if (i==Integer.parseInt(currentLevel) - 1) {
                buyView.setVisibility(View.VISIBLE);
                buyView.setText("当前级别");
                buyView.setBackgroundResource(R.drawable.vip_tv_cruuent_bg);
                buyView.setTextColor(Color.WHITE);

            } else if (i<Integer.parseInt(currentLevel) - 1) {
                buyView.setVisibility(View.GONE);
            } else {
                buyView.setVisibility(View.VISIBLE);
                buyView.setText("购买升级");
                buyView.setBackgroundResource(R.drawable.vip_tv_upgrade_bg);
                buyView.setTextColor(Color.YELLOW);
            }

            levelNameView.setText(vipItems.get(i).getLevelName());

            // The fee rate and the per-payment fee share one line; if parsing getPlanDfFee or
            // formatting fails, the whole line is cleared.
            try {
                feeRateView.setText("服务费率： " + RateFormatUtil.formatRate(vipItems.get(i).getFeeRate()) + "+还款"+ AmountFormatter.format(Long.parseLong(vipItems.get(i).getPlanDfFee()))+"元/笔");
            } catch (Exception e) {
                e.printStackTrace();
                feeRateView.setText("");
            }
            // The limits line joins the formatted minimum and maximum with a hyphen, and it runs
            // outside the try above.
            planAmtView.setText("单个还款计划限额：" + AmountFormatter.format(vipItems.get(i).getPayMinAmt()) + "-" + AmountFormatter.format(vipItems.get(i).getPayMaxAmt()) + "元");
        }
    }

}
