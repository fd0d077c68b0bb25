/*
 * Shows the fees for closing a plan, taken from the "model" extra, and deletes the plan after the
 * user confirms. initViews first looks up the views and fills four fee amounts, then sets the
 * count, the amounts and the rate. On confirm it sends request "110" with the plan id from the
 * "planId" extra. A successful reply returns RESULT_OK to the caller and closes the screen.
 */
package com.pribevan.creditcard.butler.activity;

import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.pribevan.creditcard.butler.R;
import com.pribevan.creditcard.butler.net.ApiRequest;
import com.pribevan.creditcard.butler.net.RequestSigner;
import com.pribevan.creditcard.butler.base.BaseActivity;
import com.pribevan.creditcard.butler.util.AmountFormatter;
import com.pribevan.creditcard.butler.util.DialogUtils;
import com.pribevan.creditcard.butler.model.ReqPlanDetailsModel;
import com.pribevan.creditcard.butler.model.RespGetPlanFeeModel;

public class DeletePlanActivity extends BaseActivity{
    private SPUtils spUtils;
    /**
     * Read from the "model" extra and used in initViews without a null check, so the caller must
     * always supply it.
     */
    private RespGetPlanFeeModel planFee;
    private String planId;
    private TextView closePlanCountView;
    private TextView finishAmountView;
    private TextView sumAmountView;
    private TextView refundRateFeeView;
    private Button deleteButton;
    private LinearLayout countLayout;
    @Override
    protected void initData() {
        spUtils = SPUtils.getInstance();

        planId = getIntent().getStringExtra("planId");
        planFee = (RespGetPlanFeeModel) getIntent().getSerializableExtra("model");

    }

    @Override
    protected void initViews() {
        // Must run first: it assigns the view fields used in the rest of this method.
        findViewsAndShowFees();

        String closePlanCount = planFee.getClosePlanCount();
        closePlanCountView.setText(closePlanCount);
        // Parsed outside any try, so the count must be an integer string; a negative value such as
        // "-1" hides the count row, while "0" keeps it.
        if(Integer.parseInt(closePlanCount) < 0){
            countLayout.setVisibility(View.GONE);
        }
        // Each amount is parsed as a long and passed through AmountFormatter. A bad value stops
        // the rest of this block without crashing: if XfAmt fails, the sum and rate lines stay
        // unset.
        try{

            finishAmountView.setText(AmountFormatter.format(Long.parseLong(planFee.getXfAmt())));
            sumAmountView.setText(AmountFormatter.format(Long.parseLong(planFee.getXfAmtSum())));
            // The rate is shown as its raw value followed by "%)".
            refundRateFeeView.setText(""+planFee.getClosePlanFeeRate()+"%)");

        }catch (Exception e){
            e.printStackTrace();
        }
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener passed here sends the delete request; the dialog's title and button
                // texts are empty strings.
                DialogUtils.showDialog(DeletePlanActivity.this, "", "", "",
                        "", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                requestDeletePlan();
                            }
                        });
            }
        });
    }

    /**
     * Looks up the fee views and fills the four fee amounts inside one try, so one bad amount
     * leaves the ones after it blank.
     */
    private void findViewsAndShowFees() {
        closePlanCountView = (TextView) findViewById(R.id.tv_count);
        finishAmountView = (TextView) findViewById(R.id.tv_finishAmt);
        sumAmountView = (TextView) findViewById(R.id.tv_sumAmt);
        refundRateFeeView = (TextView) findViewById(R.id.tv_refundRateFeeDes);
        TextView balanceFeeView = (TextView) findViewById(R.id.tv_balanceFee);
        TextView dfFeeBalanceView = (TextView) findViewById(R.id.tv_dfFeeBalance);
        TextView refundRateFeeAmountView = (TextView) findViewById(R.id.tv_refundRateFee);
        TextView refundFeeView = (TextView) findViewById(R.id.tv_refundFee);
        try{
            balanceFeeView.setText(AmountFormatter.format(Long.parseLong(planFee.getBalanceFee())));
            dfFeeBalanceView.setText(AmountFormatter.format(Long.parseLong(planFee.getDfFeeBalance())));
            refundRateFeeAmountView.setText(AmountFormatter.format(Long.parseLong(planFee.getRefundRateFee())));
            refundFeeView.setText(AmountFormatter.format(Long.parseLong(planFee.getRefundFee())));
        }catch (Exception e){
            e.printStackTrace();
        }
        // Assigned after the try, so a parse failure above still leaves the button and layout set
        // for initViews.
        deleteButton = (Button) findViewById(R.id.btn_deletePlan);
        countLayout = (LinearLayout) findViewById(R.id.ll_count);
    }

    @Override
    protected void setupToolbarTitle(TextView toolbarTitle) {
        toolbarTitle.setText("");
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected View createContentView() {
        return inflateView(R.layout.activity_delete_plan);
    }

    ApiRequest requestCallback = new ApiRequest() {
        @Override
        public void onSuccess(String data) {
            super.onSuccess(data);
            //删除成功
            setResult(RESULT_OK);
            finish();
        }

        @Override
        public void showLoading() {
            super.showLoading();
        }

        @Override
        public void hideLoading() {
            super.hideLoading();
        }

        @Override
        public void onFailure(String message) {
            super.onFailure(message);
        }

        @Override
        public void onErrorCode(String code, String message) {
            super.onErrorCode(code, message);
        }
    };

    private void requestDeletePlan() {
        // The request carries the plan id from the intent, the stored userId and business number
        // "110", and is signed before it is sent.
        ReqPlanDetailsModel model = new ReqPlanDetailsModel();
        model.setPlanId(planId);
        model.setUserId(spUtils.getString("userId"));
        model.setBusiNo("110");
        RequestSigner.signPlanDetails(model);
        requestCallback.sendRequest(model,DeletePlanActivity.this);
    }
}
