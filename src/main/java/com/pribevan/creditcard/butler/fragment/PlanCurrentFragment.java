/*
 * Shows the current repayment plan of one credit card inside RepaymentPlanActivity, which supplies
 * the card and its plan list. initData pulls both from the host activity. initViews then shows
 * either a pie chart of completed versus remaining progress with the first plan's date, amount and
 * status, or a no-data view when the card status is not "0". Tapping the plan row asks the
 * activity to open that plan's details. setUpPieChart configures the chart and calls loadChartData
 * to attach the two slices and their colors.
 */
package com.pribevan.creditcard.butler.fragment;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pribevan.creditcard.butler.R;
import com.pribevan.creditcard.butler.activity.RepaymentPlanActivity;
import com.pribevan.creditcard.butler.base.BaseFragment;
import com.pribevan.creditcard.butler.util.AmountFormatter;
import com.pribevan.creditcard.butler.util.DateUtils;
import com.pribevan.creditcard.butler.model.RespCreditCardListModel;
import com.pribevan.creditcard.butler.model.RespSearchPlanModel;
import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.PercentFormatter;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class PlanCurrentFragment extends BaseFragment {

    /**
     * Host activity, cast in initData; the card, the plan list and the detail navigation all come
     * from it.
     */
    private RepaymentPlanActivity activity;
    /**
     * Supplied by the host; only element 0 is read, for the summary row and for the click.
     */
    private List<RespSearchPlanModel.PlanItem> planItems;
    private RespCreditCardListModel.CreditCardItem card;
    private PieChart pieChart;
    /**已完成的百分比*/
    private float finishedPercent;
    /**未完成的百分比*/
    private float unfinishedPercent;
    /**
     * Copied from the card once in initData; "0" is the only value that shows the chart.
     */
    private String cardStatus;

    @Override
    protected void initData() {
        // Casts getActivity(), so this fragment works only inside RepaymentPlanActivity; initViews
        // reads every field set here.
        activity = (RepaymentPlanActivity) getActivity();
        card = activity.getCreditCard();
        planItems = activity.getCurrentPlans();
        cardStatus = card.getStatus();
    }

    @Override
    protected void initViews(View view) {
        pieChart = (PieChart) view.findViewById(R.id.mPieChart);
        LinearLayout contentLayout = (LinearLayout) view.findViewById(R.id.ll_currentContent);
        TextView noDataView = (TextView) view.findViewById(R.id.tv_noData);
        TextView dateView = (TextView) view.findViewById(R.id.tv_date);
        TextView amountView = (TextView) view.findViewById(R.id.tv_amt);
        TextView statusView = (TextView) view.findViewById(R.id.tv_status);
        // Example: progress "40" yields 40 finished and 60 unfinished, drawn as two slices summing
        // to 100. getProgress must parse as a float or parseFloat throws.
        if(TextUtils.equals("0",cardStatus)){
            finishedPercent = Float.parseFloat(card.getProgress());
            unfinishedPercent = 100 - finishedPercent;

            contentLayout.setVisibility(View.VISIBLE);
            noDataView.setVisibility(View.GONE);

            setUpPieChart();
            // An empty list keeps the chart but leaves date, amount and status at their layout
            // defaults.
            if(planItems.size()>0){
                dateView.setText(DateUtils.formatCompactMonth(planItems.get(0).getPlanDate()));
                amountView.setText("￥"+ AmountFormatter.format(planItems.get(0).getPlanAmt()));

                // Status "0" to "3" map to in progress, failed, completed and terminated; any
                // other value leaves statusView unchanged.
                switch (planItems.get(0).getStatus()){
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
            }
        }else {
            // Any card status other than "0" hides the chart and summary and shows the no-data
            // text.
            contentLayout.setVisibility(View.GONE);
            noDataView.setVisibility(View.VISIBLE);
        }

        // The click listener is attached in both branches; the size check makes taps do nothing
        // when there is no plan, and otherwise passes the first plan id with true.
        LinearLayout itemLayout = (LinearLayout) view.findViewById(R.id.ll_currentPlanItem);
        itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(planItems.size()>0){
                    activity.openPlanDetails(planItems.get(0).getPlanId(),true);
                }
            }
        });
    }

    private void setUpPieChart() {
        // With percent values on, each slice shows its share of the total; since the two entries
        // sum to 100, the shares equal the raw progress numbers.
        pieChart.setUsePercentValues(true);

        pieChart.getDescription().setEnabled(false);

        pieChart.setExtraOffsets(5, 10, 5, 5);
        pieChart.setDragDecelerationFrictionCoef(0.95f);
        // Entry labels are off, so the slice names appear only in the legend.
        pieChart.setDrawEntryLabels(false);
        pieChart.setEntryLabelColor(Color.WHITE);
        pieChart.setEntryLabelTypeface(Typeface.DEFAULT);
        pieChart.setEntryLabelTextSize(10f);

        //中间大圆圈
        pieChart.setDrawHoleEnabled(true);
        pieChart.setHoleColor(Color.WHITE);
        pieChart.setTransparentCircleColor(Color.WHITE);
        pieChart.setTransparentCircleAlpha(110);
        // Hole radius 58 and translucent ring 61 are percentages of the pie radius, leaving a thin
        // translucent band between hole and slices.
        pieChart.setHoleRadius(58f);
        pieChart.setTransparentCircleRadius(61f);
        pieChart.setDrawCenterText(true);
        pieChart.setRotationAngle(0);
        pieChart.setRotationEnabled(true);
        pieChart.setHighlightPerTapEnabled(true);
        pieChart.setDrawSliceText(true);

        ArrayList<PieEntry> entries = new ArrayList<PieEntry>();
        // Finished comes first so it takes the first color in loadChartData, unfinished the
        // second.
        entries.add(new PieEntry(finishedPercent, "已完成"));
        entries.add(new PieEntry(unfinishedPercent,"未完成"));

        loadChartData(entries);
        // Animates the slices in along the Y axis over 1400 ms with ease-in-out.
        pieChart.animateY(1400, Easing.EasingOption.EaseInOutQuad);
        Legend legend = pieChart.getLegend();
        legend.setTextSize(12f);
        legend.setFormSize(28f);
        legend.setVerticalAlignment(Legend.LegendVerticalAlignment.TOP);//图例显示位置
        legend.setHorizontalAlignment(Legend.LegendHorizontalAlignment.CENTER);
        legend.setOrientation(Legend.LegendOrientation.HORIZONTAL);
        legend.setDrawInside(false);
        legend.setXEntrySpace(30f);
        legend.setYEntrySpace(20f);
        legend.setYOffset(10f);

        pieChart.setEntryLabelColor(Color.BLACK);
        pieChart.setEntryLabelTextSize(12f);
    }

    /**
     * 做一个PieEntry实体类，这个实体类包含“图表中颜色相同的数据”
     * 做一个PieDataSet实体类，这个实体类包含“样式，颜色，数据偏移，叠加”
     * 做一个PieData定义实体类，这个实体类包含“字体大小，颜色，格式化显示数据及结果”
     */
    private void loadChartData(ArrayList<PieEntry> entries) {
//        设置显示的数据
        PieDataSet dataSet = new PieDataSet(entries, "");
        // Values are placed outside the slices with a transparent connector line, so the
        // percentages sit beside the ring without visible leader lines.
        dataSet.setSliceSpace(0f);
        dataSet.setSelectionShift(5f);
        dataSet.setValueLineColor(Color.TRANSPARENT);
        dataSet.setXValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE);
        dataSet.setYValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE);
        ArrayList<Integer> colors = new ArrayList<Integer>();
        colors.add(Color.parseColor("#41B2DF"));
        colors.add(Color.parseColor("#34D27B"));
        dataSet.setColors(colors);

        PieData data = new PieData(dataSet);
        // DecimalFormat("#") drops decimals, so 37.4 is shown as 37 followed by the percent sign
        // PercentFormatter appends.
        data.setValueFormatter(new PercentFormatter(new DecimalFormat("#")));
        data.setValueTextSize(13f);
        data.setValueTextColor(Color.BLACK);
        data.setDrawValues(true);
        pieChart.setData(data);
        // Clears any highlight before the redraw; invalidate() then draws the chart with the new
        // data.
        pieChart.highlightValues(null);
        pieChart.setDrawHoleEnabled(true);
        pieChart.invalidate();
    }

    @Override
    protected View createView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflateView(R.layout.fragment_plan_current);
    }
}
