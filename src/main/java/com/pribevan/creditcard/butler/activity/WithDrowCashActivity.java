/*
 * Runs the wallet withdrawal screen. initData reads the available balance, the per-withdrawal
 * maximum and minimum and the fee from the launching Intent as strings, and initViews relies on
 * them when it fills the labels and wires the amount editor, the withdraw button and the "all"
 * link. Amounts stay integer strings, shown through AmountFormatter.format, and the fee label is
 * rebuilt after each edit as entered amount minus fee, floored at zero. A valid amount is sent as
 * a signed ReqWithdrowModel. On success the result screen opens, and when it returns this screen
 * finishes with RESULT_OK.
 */
package com.pribevan.creditcard.butler.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.pribevan.creditcard.butler.R;
import com.pribevan.creditcard.butler.base.BaseActivity;
import com.pribevan.creditcard.butler.model.ReqWithdrowModel;
import com.pribevan.creditcard.butler.net.ApiRequest;
import com.pribevan.creditcard.butler.net.RequestSigner;
import com.pribevan.creditcard.butler.util.AmountFormatter;
import com.pribevan.creditcard.butler.weight.MoneyEditText;

/**
 * 钱包提现
 */
public class WithDrowCashActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Available balance as an integer string; the button handler compares the converted entry
     * against it and against maxAmt and minAmt, so all must share the unit that
     * AmountFormatter.yuanToCents produces.
     */
    private String availableAmt;
    private String maxAmt;
    private String minAmt;
    /**
     * Default SPUtils store, read for the bank name, the card number and the userId sent with the
     * request.
     */
    private SPUtils prefs;
    private Button withdrawButton;
    private TextView allView;
    private TextView feeView;
    private TextView cardNoView;
    private TextView availableAmountView;
    private TextView bankNameView;

    /**
     * Set by the button handler just before submitting, so withdrawCallback can pass the same
     * converted integer to the result screen.
     */
    private int withdrawAmount;

    private MoneyEditText amountEdit;
    private String txFee;

    @Override
    protected void initData() {

        prefs = SPUtils.getInstance();
        availableAmt = getIntent().getStringExtra("availableAmt");
        maxAmt = getIntent().getStringExtra("txMaxAmt");
        minAmt = getIntent().getStringExtra("txMinAmt");
        txFee = getIntent().getStringExtra("txFee");
    }

    private void bindViews() {
        bankNameView = (TextView) findViewById(R.id.tv_bangkName);
        cardNoView = (TextView) findViewById(R.id.tv_bangkNo);
        availableAmountView = (TextView) findViewById(R.id.tv_availableAmt);
        amountEdit = (MoneyEditText) findViewById(R.id.et_amt);
        withdrawButton = (Button) findViewById(R.id.btn_withdrow);
        allView = (TextView) findViewById(R.id.tv_all);
        feeView = (TextView) findViewById(R.id.tv_fee);

    }

    @Override
    protected void initViews() {
        bindViews();
        amountEdit.setMax(100000);
        bankNameView.setText(prefs.getString("bankName"));
        cardNoView.setText(prefs.getString("cardNo"));

        // Both labels share one try, so if txFee fails to parse, the available-amount label is
        // left unset as well.
        try {
            feeView.setText("单笔服务费 " + AmountFormatter.format(Long.parseLong(txFee)) + "元/笔");
            availableAmountView.setText("可提现金额：" + AmountFormatter.format(Long.parseLong(availableAmt)) + "元");
        } catch (Exception e) {
            e.printStackTrace();
        }

        amountEdit.setCallBackInterface(new MoneyEditText.OnMoneyChangeListener() {
            @Override
            public void onMoneyChanged(String content) {
                // Clearing the editor restores the plain fee label without an arrival amount.
                if (StringUtils.isEmpty(content)) {
                    try {
                        feeView.setText("单笔服务费 " + AmountFormatter.format(Long.parseLong(txFee)) + "元/笔");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // Received amount is the converted entry minus txFee; for example, a converted
                    // value of 10000 with txFee 200 gives 9800, and any entry below the fee shows
                    // 0 rather than a negative figure.
                    long receivedAmount = Long.parseLong(AmountFormatter.yuanToCents(content)) - Long.parseLong(txFee);
                    if (receivedAmount < 0) {
                        receivedAmount = 0;
                    }

                    try {
                        String sshi = AmountFormatter.format(receivedAmount);
                        feeView.setText("单笔服务费 " + AmountFormatter.format(Long.parseLong(txFee)) + "元/笔，实际到账 " + sshi + "元");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        withdrawButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The checks run in order: balance, then maximum, then minimum. Only the first
                // failing rule is toasted; with availableAmt 5000 and maxAmt 3000, an entry
                // converting to 6000 reports insufficient balance, not the maximum.
                String withdraString = amountEdit.getText().toString().trim();
                withdrawAmount = Integer.parseInt(AmountFormatter.yuanToCents(withdraString));

                if (withdrawAmount > Double.parseDouble(availableAmt)) {

                    ToastUtils.showShort("当前可用余额不足");

                } else if (withdrawAmount > Double.parseDouble(maxAmt)) {

                    ToastUtils.showShort("最大提现金额为：" + AmountFormatter.format(maxAmt) + "元");

                } else if (withdrawAmount < Double.parseDouble(minAmt)) {

                    ToastUtils.showShort("最小提现金额为：" + AmountFormatter.format(minAmt) + "元");
                } else {
                    // Only an amount that passes all three checks is sent, as its integer string,
                    // so 9800 becomes "9800".
                    submitWithdraw(withdrawAmount + "");
                }
            }
        });
        // The "all" link is handled by this activity's own onClick rather than an inner listener.
        allView.setOnClickListener(this);
    }

    @Override
    protected void setupToolbarTitle(TextView title) {
        title.setText("提现");
        // Navigation closes the screen without setting a result.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                finish();
            }
        });
    }

    @Override
    protected View createContentView() {
        return inflateView(R.layout.activity_withdrow_cash);
    }

    private void submitWithdraw(String amt) {
        ReqWithdrowModel req = new ReqWithdrowModel();
        req.setUserId(prefs.getString("userId"));
        req.setBusiNo("112");
        req.setAmt(amt);
        // Signing runs after every field is set and before the request is sent.
        RequestSigner.signWithdraw(req);
        withdrawCallback.sendRequest(req, this);
    }

    /**
     * Only onSuccess adds behaviour; the other overrides defer to ApiRequest. On success it starts
     * WithDrowResultActivity with the submitted amount and the fee as string extras, under request
     * code 100.
     */
    private ApiRequest withdrawCallback = new ApiRequest() {
        @Override
        public void onSuccess(String resp) {
            super.onSuccess(resp);
            Intent intent = new Intent(WithDrowCashActivity.this, WithDrowResultActivity.class);
            intent.putExtra("withDrowAmt", withdrawAmount + "");
            intent.putExtra("txFee", txFee);
            startActivityForResult(intent, 100);
        }

        @Override
        public void onFailure(String message) {
            super.onFailure(message);
        }

        @Override
        public void onErrorCode(String errCode, String errMsg) {
            super.onErrorCode(errCode, errMsg);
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

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.tv_all:

                try {

                    // Fills the editor with the whole balance and applies the same rule as the
                    // edit listener, balance minus fee floored at zero; a balance of 500 with a
                    // fee of 200 shows 300, and a balance below the fee shows 0.
                    amountEdit.setText(AmountFormatter.format(availableAmt));
                    long receivedAmount = Long.parseLong(availableAmt) - Long.parseLong(txFee);
                    if (receivedAmount < 0) {
                        receivedAmount = 0;
                    }

                    String sshi = AmountFormatter.format(receivedAmount);
                    feeView.setText("单笔服务费 " + Long.parseLong(AmountFormatter.format(Long.parseLong(txFee))) + "元/笔，实际到账 " + sshi + "元");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

        }
    }

    /**
     * Any returning request code or result makes this screen report RESULT_OK and close; the
     * result screen, under code 100, is the only activity started for a result here.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        setResult(RESULT_OK);
        finish();
    }
}
