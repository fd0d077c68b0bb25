/*
 * Shows one repayment record passed in as the Serializable "planItem" extra: amount, task id,
 * date, card name and a type-dependent title. Nothing is fetched; initViews fills every view once
 * from that item.
 */
package com.pribevan.creditcard.butler.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.pribevan.creditcard.butler.R;
import com.pribevan.creditcard.butler.base.BaseActivity;
import com.pribevan.creditcard.butler.util.AmountFormatter;
import com.pribevan.creditcard.butler.util.DateUtils;
import com.pribevan.creditcard.butler.model.RespPlanDetailsModel;

//回款记录详情
public class RepaymentRecordDetailsActivity extends BaseActivity {

    private RespPlanDetailsModel.PlanItem planItem;

    @Override
    protected void initData() {
        // The extra must be present, because initViews reads the item without a null check.
        planItem = (RespPlanDetailsModel.PlanItem) getIntent().getSerializableExtra("planItem");
    }

    @Override
    protected void initViews() {
        TextView typeTitleView = (TextView) findViewById(R.id.tv_typeTitle);
        TextView amtView = (TextView) findViewById(R.id.tv_amt);
        TextView taskIdView = (TextView) findViewById(R.id.tv_accountLogId);
        TextView dateView = (TextView) findViewById(R.id.tv_bookDt);
        TextView transTypeView = (TextView) findViewById(R.id.tv_transType);
        TextView cardView = (TextView) findViewById(R.id.tv_card);

        try {
            // The amount is parsed as a long before formatting; a failure is logged, and the
            // amount view keeps its layout text.
            amtView.setText(AmountFormatter.format(Long.parseLong(planItem.getAmount())));
        } catch (Exception e) {
            e.printStackTrace();
        }
        taskIdView.setText(planItem.getTaskId());
        // A non-empty finish time is shown as it is; otherwise the planned date goes through
        // DateUtils.formatCompactDate.
        if (TextUtils.isEmpty(planItem.getFinshTime()))
            dateView.setText(DateUtils.formatCompactDate(planItem.getPlanDt()));
        else
            dateView.setText(planItem.getFinshTime());
        cardView.setText(planItem.getBankName());
        // Only types "0" and "1" set the labels; other values leave them as laid out. A null type
        // throws, because a switch on a String calls hashCode.
        switch (planItem.getType()) {
            case "0":
                typeTitleView.setText("");
                transTypeView.setText("");
                break;
            case "1":
                typeTitleView.setText("");
                transTypeView.setText("");
                break;
        }
    }

    @Override
    protected void setupToolbarTitle(TextView titleView) {
        // Back navigation simply closes the screen and returns no result.
        titleView.setText("");

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected View createContentView() {
        return inflateView(R.layout.activity_repayment_record_details);
    }
}
