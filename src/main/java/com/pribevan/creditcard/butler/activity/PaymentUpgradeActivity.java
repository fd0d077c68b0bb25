/*
 * Shows the chosen membership level's name, fee rate, per-payment fee and upgrade price, and pays
 * for the upgrade. The VipItem arrives serialized in the intent. Pressing pay sends a signed
 * upgrade request for its level id. The reply's appId, appKey, amount, notify URL and order number
 * become a signed CHOrder for PayLauncher, and the result code returns through payHandler. Only
 * success sets RESULT_OK and closes the screen; other codes just show a toast and leave the page
 * open for another try.
 */
package com.pribevan.creditcard.butler.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.pribevan.chpaysdk.activity.PayLauncher;
import com.pribevan.chpaysdk.callback.PayListener;
import com.pribevan.chpaysdk.dao.CHOrder;
import com.pribevan.creditcard.butler.R;
import com.pribevan.creditcard.butler.base.BaseActivity;
import com.pribevan.creditcard.butler.model.ReqLevelUpgradeModel;
import com.pribevan.creditcard.butler.model.RespGeneratePlanOrderModel;
import com.pribevan.creditcard.butler.model.RespVipModel;
import com.pribevan.creditcard.butler.net.ApiRequest;
import com.pribevan.creditcard.butler.net.RequestSigner;
import com.pribevan.creditcard.butler.util.AmountFormatter;
import com.pribevan.creditcard.butler.util.RateFormatUtil;
import com.pribevan.creditcard.butler.util.SignUtils;
import com.google.gson.Gson;

/**
 * 会员升级支付页面
 */

public class PaymentUpgradeActivity extends BaseActivity {

    private RespVipModel.VipItem vipItem;
    private TextView upgradeView;
    private TextView feeView;
    private TextView amountView;
    private Button payButton;
    private SPUtils spUtils;

    @Override
    protected void initData() {
        spUtils = SPUtils.getInstance();
        // initViews and the pay listener read vipItem without a null check, so the launcher must
        // supply it under "vipItem".
        vipItem = (RespVipModel.VipItem) getIntent().getSerializableExtra("vipItem");
    }

    @Override
    protected void initViews() {
        bindViews();

        upgradeView.setText(vipItem.getLevelName() + "升级");
        // Only the fee line is guarded. A non-numeric planDfFee leaves that label unchanged, while
        // the title and amount are still set.
        try{
            feeView.setText("服务费率："+RateFormatUtil.formatRate(vipItem.getFeeRate())+"+还款"+
                    AmountFormatter.format(Long.parseLong(vipItem.getPlanDfFee()))+"元/笔");
        }catch(Exception e){
            e.printStackTrace();
        }
        amountView.setText("￥"+ AmountFormatter.format(vipItem.getUpGradeFee()));
    }

    private void bindViews() {
        upgradeView = (TextView) findViewById(R.id.tv_upgrade);
        feeView = (TextView) findViewById(R.id.tv_fee);
        amountView = (TextView) findViewById(R.id.tv_amt);
        payButton = (Button) findViewById(R.id.btn_pay);
        payButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The level id is read from vipItem at click time. Each press sends a new upgrade
                // request.
                requestUpgrade(vipItem.getLevelId());
            }
        });
    }

    @Override
    protected void setupToolbarTitle(TextView title) {

        title.setText("会员升级");
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected View createContentView() {
        return inflateView(R.layout.activity_upgrade);
    }

    private void startPay(String appId, String appKey, int amount, String notifyUrl, String orderNo) {
        // There is no zero-amount confirm path here, so a reply amount of "0" stops at this toast
        // and nothing is paid.
        if (amount <= 0) {
            ToastUtils.showLong("金额不能小于0");
            return;
        }
        String subject = "升级费用";
        String body = "升级费用";

        CHOrder order = new CHOrder();
        order.setAmount(amount);
        order.setAppid(appId);
        order.setBody(body);
        order.setClientIp(NetworkUtils.getIPAddress(true));
        order.setMchntOrderNo(orderNo);
        order.setNotifyUrl(notifyUrl);
        order.setSubject(subject);
        // The signature is set after every other field because signOrder is given the filled-in
        // order.
        order.setSignature(SignUtils.signOrder(appKey, order));

        PayLauncher.with(this).pay(order, new PayListener() {

            @Override
            public void onSuccess(String msg) {
                ToastUtils.showLong("" + msg);
            }

            @Override
            public void onFailure(String msg) {
                // the pay result code is passed on to the handler
                Message message = new Message();
                message.obj = msg;
                // The message is expected to be an integer result code. It becomes message.what so
                // payHandler can switch on it.
                message.what = Integer.parseInt(msg);
                payHandler.sendMessage(message);
            }
        });
    }

    /**
     * Only code 0 sets a result and finishes. On 1, 2 or -1 the page stays open and no result is
     * set, so the caller would get Android's default RESULT_CANCELED if the user leaves.
     */
    private Handler payHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    ToastUtils.showLong("支付成功");
                    PaymentUpgradeActivity.this.setResult(RESULT_OK);
                    finish();
                    break;
                case 1:
                    ToastUtils.showLong("用户取消支付");
                    break;
                case 2:
                    ToastUtils.showLong("支付中");
                    break;
                case -1:
                    ToastUtils.showLong("支付失败");
                    break;
            }
        }

    };

    ApiRequest upgradeCallback = new ApiRequest() {
        @Override
        public void onSuccess(String resp) {
            super.onSuccess(resp);
            RespGeneratePlanOrderModel respModel = new Gson().fromJson(resp,
                    RespGeneratePlanOrderModel.class);

            // Every successful reply goes straight to payment, and its amount string must parse as
            // an int.
            startPay(respModel.getAppId(), respModel.getAppKey(), Integer.parseInt(respModel.getAmt()), respModel.getNotifyUrl(), respModel.getOrderNo());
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

    private void requestUpgrade(String upLevel) {

        ReqLevelUpgradeModel reqModel = new ReqLevelUpgradeModel();
        // spUtils is set in initData, which supplies the stored userId here.
        reqModel.setUserId(spUtils.getString("userId"));
        reqModel.setBusiNo("114");
        reqModel.setUpLevel(upLevel);

        // The model is signed after all of its fields are filled, because sendRequest sends it as
        // it stands.
        RequestSigner.signLevelUpgrade(reqModel);
        upgradeCallback.sendRequest(reqModel,this);
    }
}
