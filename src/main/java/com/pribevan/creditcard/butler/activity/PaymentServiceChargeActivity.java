/*
 * Shows the service charge and per-payment fees of a repayment plan, lets the user apply a coupon,
 * and pays the total. Plan id, charge, unit fee and fee count come from the launching intent and
 * are shown as ￥ amounts through AmountFormatter. Pressing pay sends a signed generate-plan
 * request with planId and the current couponId. If the reply's amount is exactly "0", the order
 * goes to the confirm-order request; any other amount becomes a signed CHOrder for PayLauncher.
 * Result codes from the pay SDK come back through payResultHandler, which sets the activity result
 * and finishes, so couponId must be chosen before pay is pressed.
 */
package com.pribevan.creditcard.butler.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.pribevan.chpaysdk.activity.PayLauncher;
import com.pribevan.chpaysdk.callback.PayListener;
import com.pribevan.chpaysdk.dao.CHOrder;
import com.pribevan.creditcard.butler.R;
import com.pribevan.creditcard.butler.adapter.CouponAdapter;
import com.pribevan.creditcard.butler.base.BaseActivity;
import com.pribevan.creditcard.butler.model.ReqConfirmOrderModel;
import com.pribevan.creditcard.butler.model.ReqGeneratePlanModel;
import com.pribevan.creditcard.butler.model.RespCoupanModel;
import com.pribevan.creditcard.butler.model.RespGeneratePlanOrderModel;
import com.pribevan.creditcard.butler.net.ApiRequest;
import com.pribevan.creditcard.butler.net.RequestSigner;
import com.pribevan.creditcard.butler.util.AmountFormatter;
import com.pribevan.creditcard.butler.util.SignUtils;
import com.dou361.dialogui.DialogUIUtils;
import com.google.gson.Gson;

import java.util.List;

/**
 * 服务费支付
 */

public class PaymentServiceChargeActivity extends BaseActivity implements View.OnClickListener {

    private String planId;
    private String couponId;
    /**
     * Amounts are kept as the integer strings from the intent and parsed each time they are used,
     * so a null or non-numeric extra throws at the point of use.
     */
    private String serviceCharge;
    private String planDfFee;
    /**
     * Defaults to 0 when the extra is missing, which makes the total payment fee zero.
     */
    private int dfCount;
    /**
     * Formatted total of planDfFee times dfCount, set in initViews.
     */
    private String dfFee;

    private TextView couponValueView;
    private TextView serviceChargeView;
    private TextView dfChargeView;
    private TextView amountSumView;

    private Dialog couponDialog;
    private SPUtils spUtils;
    /**
     * Set only by the dialog path; onActivityResult uses a local variable of the same name and
     * leaves this field unchanged.
     */
    private String couponAmount;

    @Override
    protected void initData() {

        planId = getIntent().getStringExtra("planId");
        serviceCharge = getIntent().getStringExtra("serviceCharge");
        planDfFee = getIntent().getStringExtra("planDfFee");
        dfCount = getIntent().getIntExtra("dfCount",0);
        spUtils = SPUtils.getInstance();
    }

    @Override
    protected void initViews() {

        couponValueView = (TextView) findViewById(R.id.tv_couponValue);
        serviceChargeView = (TextView) findViewById(R.id.tv_serviceCharge);
        dfChargeView = (TextView) findViewById(R.id.tv_dfCharge);

        TextView dfTextView= (TextView) findViewById(R.id.tv_df);
        amountSumView = (TextView) findViewById(R.id.tv_amtSum);

        LinearLayout llCoupon = (LinearLayout) findViewById(R.id.ll_coupon);
        Button payBtn = (Button) findViewById(R.id.btn_pay);

        // All parsing shares one try block, so if one string fails to parse, the labels after it
        // keep their layout text and the exception is only printed.
        try {
            String unitDfFee = AmountFormatter.format(Long.parseLong(planDfFee));
            // The total fee is computed in int arithmetic. For example, planDfFee "200" with
            // dfCount 3 gives 600 before formatting.
            dfFee = AmountFormatter.format(Integer.parseInt(planDfFee) * dfCount);

            dfChargeView.setText("￥" + dfFee);
            serviceChargeView.setText("￥" +AmountFormatter.format(Long.parseLong(serviceCharge)));
            dfTextView.setText("代付费" + "(" + unitDfFee + "*" + dfCount + ")");
            // The total before any coupon is the charge plus all payment fees. For example, 1000 +
            // 200*3 gives 1600.
            amountSumView.setText("￥" + AmountFormatter.format(Long.parseLong(serviceCharge) + ((long) (Integer.parseInt(planDfFee) * dfCount))));
        }catch(Exception e){
            e.printStackTrace();
        }
        llCoupon.setOnClickListener(this);
        payBtn.setOnClickListener(this);
    }

    @Override
    protected void setupToolbarTitle(TextView title) {

        title.setText("服务费支付");
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected View createContentView() {
        return inflateView(R.layout.activity_payment_servicecharge);
    }

    @Override
    public void onClick(View v) {

        Intent intent;

        // The coupon row and the pay button are both routed here by id. Any other view registered
        // with this listener is ignored.
        switch (v.getId()) {
            //优惠券
            case R.id.ll_coupon:
                intent = new Intent(this, CouponsUsingActivity.class);
                // couponId is null until a coupon has been chosen, and that null value is passed
                // on as is.
                intent.putExtra("coupanId", couponId);
                intent.putExtra("serviceCharge", serviceCharge);
                // Request code 100 must match the check in onActivityResult, or the picked coupon
                // is never applied.
                startActivityForResult(intent, 100);
                break;
            //支付
            case R.id.btn_pay:
                // Sends whatever couponId is current: null if never set, or "" after the dialog's
                // no-coupon choice.
                requestGeneratePlan(planId, couponId);
                break;
        }
    }

     /*
     优惠券弹窗
      */
    private void showCouponDialog(final List<RespCoupanModel.CoupanItem> coupons) {

        View contentView = View.inflate(this, R.layout.layout_dialog_coupan, null);

        ListView listView = (ListView) contentView.findViewById(R.id.listview_dialog_coupan);
        listView.setAdapter(new CouponAdapter(this, coupons));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

                // A click on position coupons.size(), one past the last coupon, is treated as the
                // no-coupon choice. It clears couponId and resets the displayed total.
                if (position != coupons.size()) {
                    RespCoupanModel.CoupanItem item = coupons.get(position);

                    // Coupons with limit type "1" need serviceCharge of at least limitAmount. A
                    // charge of 500 against a limit of 1000 is refused, and the return skips
                    // dismiss, so the dialog stays open.
                    if("1".equals(item.getLimitAmountType())){
                        if(Integer.parseInt(serviceCharge)<Integer.parseInt(item.getLimitAmount())) {
                            ToastUtils.showShort("当前优惠券不可用");
                            return;
                        }
                    }
                    couponAmount = item.getAmount();
                    couponId = item.getId();

                    long charge = Long.parseLong(serviceCharge);
                    long coupon = Long.parseLong(couponAmount);

                    try{
                        couponValueView.setText("-"+"￥"+AmountFormatter.format(Long.parseLong(couponAmount)));

                        // The total is clamped at zero. Charge 1000 with coupon 300 shows 700;
                        // charge 500 with coupon 800 shows 0.
                        long sumAmount = charge - coupon < 0 ? 0 : charge - coupon;
                        amountSumView.setText("￥" + AmountFormatter.format(sumAmount));

                    }catch(Exception e){
                        e.printStackTrace();
                    }
                } else {
                    couponId = "";
                    amountSumView.setText("￥" + AmountFormatter.format(serviceCharge));
                    couponValueView.setText("-" + "￥" + "0.00");
                }
                // Reached by both the coupon and the no-coupon branch, but not by a refused
                // coupon.
                couponDialog.dismiss();
            }
        });

        couponDialog = DialogUIUtils.showCustomAlert(this, contentView, Gravity.BOTTOM, true, true).show();
        Display defaultDisplay = getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams attributes = couponDialog.getWindow().getAttributes();
        // The dialog is sized after show() to half the display height and the full display width,
        // anchored at the bottom.
        attributes.height = (int) (defaultDisplay.getHeight() * 0.5);
        attributes.width = defaultDisplay.getWidth();
        couponDialog.getWindow().setAttributes(attributes);
    }

    /*
    发起支付
     */
    private void startPay(String appId, String appKey, int amount, String notifyUrl, String orderNo) {
        String body = "服务费-" + planId;
        // generatePlanCallback sends a "0" amount to requestConfirmOrder instead, so this guard
        // covers the other non-positive amounts.
        if (amount <= 0) {
            ToastUtils.showLong("金额不能小于0");
            return;
        }
        CHOrder order = new CHOrder();
        order.setAmount(amount);
        order.setAppid(appId);
        order.setBody(body);
        order.setClientIp(NetworkUtils.getIPAddress(true));
        order.setMchntOrderNo(orderNo);
        order.setNotifyUrl(notifyUrl);
        order.setSubject(body);
        // The signature is set after every other field because signOrder is given the filled-in
        // order.
        order.setSignature(SignUtils.signOrder(appKey, order));

        PayLauncher.with(this).pay(order, new PayListener() {

            @Override
            public void onSuccess(String msg) {
                // This only shows a toast. Setting the result and finishing happen only through
                // the codes passed to onFailure.
                ToastUtils.showLong("" + msg);
            }

            @Override
            public void onFailure(String msg) {
                // the pay result code is passed on to the handler
                Message message = new Message();
                message.obj = msg;
                // The message is expected to be an integer result code. It becomes message.what so
                // the handler can switch on 0, 1, 2 or -1.
                message.what = Integer.parseInt(msg);
                payResultHandler.sendMessage(message);
            }
        });
    }

    /**
     * Every known code finishes the screen. Only 0 reports RESULT_OK; 1 (cancelled), 2 (in
     * progress) and -1 (failed) all report RESULT_CANCELED. Any other code is ignored and the
     * screen stays open.
     */
    private Handler payResultHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    ToastUtils.showLong("支付成功");
                    PaymentServiceChargeActivity.this.setResult(RESULT_OK);
                    finish();
                    break;
                case 1:
                    ToastUtils.showLong("用户取消支付");
                    PaymentServiceChargeActivity.this.setResult(RESULT_CANCELED);
                    finish();
                    break;
                case 2:
                    ToastUtils.showLong("支付中");
                    PaymentServiceChargeActivity.this.setResult(RESULT_CANCELED);
                    finish();
                    break;
                case -1:
                    ToastUtils.showLong("支付失败");
                    PaymentServiceChargeActivity.this.setResult(RESULT_CANCELED);
                    finish();
                    break;
            }
        }
    };

    ApiRequest generatePlanCallback = new ApiRequest() {
        @Override
        public void onSuccess(String resp) {
            super.onSuccess(resp);
            RespGeneratePlanOrderModel respModel = new Gson().fromJson(resp,
                    RespGeneratePlanOrderModel.class);

            // This is a raw string comparison, so only exactly "0" skips the pay SDK and confirms
            // the order directly.
            if("0".equals(respModel.getAmt())){
                requestConfirmOrder(respModel.getOrderNo());
            }else{
                startPay(respModel.getAppId(), respModel.getAppKey(), Integer.parseInt(respModel.getAmt()), respModel.getNotifyUrl(), respModel.getOrderNo());
            }
        }

        @Override
        public void onErrorCode(String code, String msg) {
            super.onErrorCode(code, msg);
            // A server error code cancels and closes the screen. onFailure adds nothing beyond the
            // base class.
            setResult(RESULT_CANCELED);
            finish();
        }

        @Override
        public void onFailure(String msg) {
            super.onFailure(msg);
        }

        @Override
        public void showLoading() {
            super.showLoading();
        }

        @Override
        public void hideLoading() {
            super.hideLoading();
        }
    };

    private void requestGeneratePlan(String planId, String couponId) {
        spUtils = SPUtils.getInstance();
        ReqGeneratePlanModel reqModel = new ReqGeneratePlanModel();
        reqModel.setUserId(spUtils.getString("userId"));
        reqModel.setBusiNo("123");
        reqModel.setCouponId(couponId);
        reqModel.setPlanId(planId);

        // The model is signed after all of its fields are set, because sendRequest sends it as it
        // stands.
        RequestSigner.signGeneratePlan(reqModel);
        generatePlanCallback.sendRequest(reqModel, this);
    }

     ApiRequest confirmOrderCallback = new ApiRequest() {
        @Override
        public void onSuccess(String resp) {
            super.onSuccess(resp);
            ToastUtils.showShort("支付成功");
            // A confirmed zero-amount order counts as paid, so the caller gets RESULT_OK just as
            // with pay code 0.
            PaymentServiceChargeActivity.this.setResult(RESULT_OK);
            finish();
        }

        @Override
        public void onErrorCode(String code, String msg) {
            super.onErrorCode(code, msg);
        }

        @Override
        public void onFailure(String msg) {
            super.onFailure(msg);
        }

        @Override
        public void showLoading() {
            super.showLoading();
        }

        @Override
        public void hideLoading() {
            super.hideLoading();
        }
    };

    private void requestConfirmOrder(String orderNo) {
        spUtils = SPUtils.getInstance();
        ReqConfirmOrderModel reqModel = new ReqConfirmOrderModel();
        reqModel.setUserId(spUtils.getString("userId"));
        reqModel.setBusiNo("131");
        reqModel.setOrderNo(orderNo);

        RequestSigner.signConfirmOrder(reqModel);
        confirmOrderCallback.sendRequest(reqModel, this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Applies the coupon returned by the picker. Total = max(charge - coupon, 0) + all payment
        // fees; for example, charge 1000, coupon 300, planDfFee 200 and dfCount 3 give 700 + 600 =
        // 1300.
        if(requestCode == 100 && resultCode == RESULT_OK){
            couponId = data.getStringExtra("coupanId");
            String couponAmount = data.getStringExtra("coupanValue");

            // These parses sit outside the try block, so a missing coupanValue or a bad amount
            // throws here, not inside the guarded block.
            long charge = Long.parseLong(serviceCharge);
            long coupon = Long.parseLong(couponAmount);
            long totalDfFee = Integer.parseInt(planDfFee) * dfCount;

            try{
                couponValueView.setText("-" + "￥" + AmountFormatter.format(Long.parseLong(couponAmount)));

                long sumAmount = charge - coupon < 0 ? 0 : charge - coupon;
                amountSumView.setText("￥" + AmountFormatter.format(sumAmount+ totalDfFee));
            }catch(Exception e){
                e.printStackTrace();
            }
        }
    }
}
