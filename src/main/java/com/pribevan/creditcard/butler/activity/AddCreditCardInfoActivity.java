/*
 * Collects a credit card's number, CVV, four-digit expiry, phone number, SMS code and monthly
 * statement and repayment days, then binds the card through two signed server requests. A click on
 * the get-code view checks the card fields and sends the code request. That request's success sets
 * smsCodeSent and starts a 60-second countdown that locks the view. A click on the bind button
 * checks the whole form again, including the SMS gate and both picked days, then sends the bind
 * request; its success returns RESULT_OK and closes the screen. The card fields, the days and
 * limitDate are shared activity state, read again from the inputs at each click.
 */
package com.pribevan.creditcard.butler.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.qqtheme.framework.picker.OptionPicker;

import com.blankj.utilcode.util.RegexUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.pribevan.creditcard.butler.R;
import com.pribevan.creditcard.butler.net.ApiRequest;
import com.pribevan.creditcard.butler.net.RequestSigner;
import com.pribevan.creditcard.butler.base.BaseActivity;
import com.pribevan.creditcard.butler.model.ReqCreditCardInfoModel;
import com.pribevan.creditcard.butler.util.AmountFormatter;
import com.dou361.dialogui.DialogUIUtils;

import java.util.ArrayList;
import java.util.List;

public class AddCreditCardInfoActivity extends BaseActivity implements View.OnClickListener {


    /**
     * Trimmed copies of the inputs, read again at each get-code or bind click, so the bind request
     * sends the values read at the bind click rather than those sent with the code request.
     */
    private String cardNo, cvv, phoneNo,expiryDate;
    private EditText cardNoEdit, cvvEdit, expiryDateEdit, phoneNoEdit;
    /**
     * Taken from the starting intent: creditCardName is shown as the bank name and creditCardNo is
     * sent as each request's bank number; both are null if the extras are absent.
     */
    private String creditCardName, creditCardNo;

    private SPUtils preferences;
    private List<String> dayOptions;
    private TextView statementDateView, repaymentDateView;
    private Button bindButton;

    /**
     * statementDay and repaymentDay are two-digit day strings set only by the picker and null
     * until a day is picked; smsCode is read at bind time; limitDate is the expiry with its halves
     * swapped.
     */
    private String statementDay, repaymentDay,smsCode,limitDate;

    private Dialog inputDialog;

    /**
     * Runs for 60 seconds with 1-second ticks; the code request's success callback starts it and
     * onDestroy cancels it.
     */
    private SmsCountDownTimer smsTimer;
    private TextView getCodeView;
    private EditText phoneCodeEdit;
    /**
     * Gate for binding: it becomes true only after a code request succeeds, and no code path sets
     * it back to false.
     */
    private boolean smsCodeSent = false;

    @Override
    protected void initData() {
        preferences = SPUtils.getInstance();
        smsTimer = new SmsCountDownTimer(60000, 1000);
        Intent intent = getIntent();
        creditCardName = intent.getStringExtra("creditCardName");
        creditCardNo = intent.getStringExtra("creditCardNo");

        dayOptions = new ArrayList<>();
        // Offers days 1 through 28 only, each of which exists in every month. There are 28
        // entries, so the picked index stands for day index + 1.
        for (int index = 1; index < 29; index++) {
            dayOptions.add("每月" + index + "日");
        }
    }

    @Override
    protected void initViews() {
        repaymentDateView = (TextView) findViewById(R.id.repament_date);
        statementDateView = (TextView) findViewById(R.id.statement_date);
        bindButton = (Button) findViewById(R.id.btn_bandCard);
        getCodeView = (TextView) findViewById(R.id.tv_getCode);
        TextView bankNameTV = (TextView) findViewById(R.id.tv_bankName);
        cardNoEdit = (EditText) findViewById(R.id.et_cardNo);
        cvvEdit = (EditText) findViewById(R.id.et_cvv);
        expiryDateEdit = (EditText) findViewById(R.id.et_expiryDate);
        phoneNoEdit = (EditText) findViewById(R.id.et_phoneNo);
        TextView des= (TextView) findViewById(R.id.tv_des);
        phoneCodeEdit = (EditText) findViewById(R.id.et_phoneCode);
        // The verification amount is stored in preferences as a string; parseLong throws on a
        // missing or non-numeric value, and the catch then leaves the description as the layout
        // defines it.
        String verfyCardAmtStr=preferences.getString("verfyCardAmt");
        try {
        des.setText("绑卡同时，需此卡支付"+AmountFormatter.format(Long.parseLong(verfyCardAmtStr))+"元,用于验证您的卡片！");
            } catch (Exception e) {
        e.printStackTrace();
         }

        bankNameTV.setText(creditCardName);
        // One listener handles all four clickable views, and onClick tells them apart by view id.
        repaymentDateView.setOnClickListener(this);
        statementDateView.setOnClickListener(this);
        bindButton.setOnClickListener(this);
        getCodeView.setOnClickListener(this);

    }

    @Override
    protected void setupToolbarTitle(TextView toolbarTitle) {
        toolbarTitle.setText("信用卡添加");
        // toolbar comes from BaseActivity; the back arrow closes the screen without setting a
        // result, so the caller gets the default canceled result.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected View createContentView() {
        return inflateView(R.layout.activity_add_creditcard_info);
    }

    /**
     * target 1 fills the statement day and target 2 the repayment day; any other value still shows
     * the picker but drops the choice. Each call builds a new picker, so a day picked earlier is
     * not shown as selected.
     */
    public void showDayPicker(final int target) {
        OptionPicker picker = new OptionPicker(this, dayOptions);
        picker.setCanceledOnTouchOutside(false);
        picker.setShadowColor(Color.RED, 40);
        // Index 1 preselects the second entry, day 2, every time the picker opens.
        picker.setSelectedIndex(1);
        picker.setCycleDisable(true);
        picker.setTextSize(14);
        picker.setOnOptionPickListener(new OptionPicker.OnOptionPickListener() {
            @Override
            public void onOptionPicked(int index, String item) {
                switch (target) {
                    case 1:
                        statementDateView.setText(item);
                        // The index is zero-based, so the day is index + 1, padded to two digits below
                        // 10: index = 4 gives "05", index = 14 gives "15".
                        statementDay = "" + (index + 1);
                        if (index < 9) {

                            statementDay = "0" + (index + 1);
                        }
                        break;
                    case 2:
                        repaymentDateView.setText(item);
                        // Uses the same padding as the statement day: index 0 gives "01" and index
                        // 27 gives "28".
                        repaymentDay = "" + (index + 1);
                        if (index < 9) {
                            repaymentDay = "0" + (index + 1);
                        }
                        break;
                    default:
                        break;
                }
            }
        });
        picker.show();
    }

    /**
     * Validates the whole form, then binds. Checks run in order, and the first failure shows its
     * message and returns without sending anything. Fields are read again here, and limitDate is
     * computed again from the expiry as it is now.
     */
    private void validateAndBindCard() {
         // Reads every input again, so edits made after the code request are the values that get
         // bound.
         cardNo = cardNoEdit.getText().toString().trim();
         cvv = cvvEdit.getText().toString().trim();
         expiryDate = expiryDateEdit.getText().toString().trim();
         phoneNo = phoneNoEdit.getText().toString().trim();
         smsCode = phoneCodeEdit.getText().toString().trim();
        if (StringUtils.isEmpty(cardNo)) {
            ToastUtils.showShort("请输入卡号");
            return;
        }
        // Checks length only, so any three characters pass.
        if (cvv.length() != 3) {
            ToastUtils.showShort("cvv码长度不正确");
            return;
        }
        if (expiryDate.length() != 4) {
            ToastUtils.showShort("有效期长度不正确");
            return;
        }
        // Example: an expiry typed as "0327" gives limitDate "2703".
        limitDate=expiryDate.substring(2,4)+expiryDate.substring(0,2);
        // There is no separate empty check here; an empty phone number fails this pattern test and
        // shows the format message.
        if (!RegexUtils.isMobileExact(phoneNo)) {
            ToastUtils.showShort("手机号码格式不正确");
            return;
        }

        // smsCodeSent is set only by the code request's success path and the countdown ticks, so
        // binding needs at least one successful code request in this activity's lifetime.
        if (!smsCodeSent) {
            ToastUtils.showShort("请先获取验证码");
            return;
        }

        if (StringUtils.isEmpty(smsCode)) {
            ToastUtils.showShort("请输入验证码");
            return;
        }
        if (StringUtils.isEmpty(statementDay)) {
            ToastUtils.showShort("请选择账单日");
            return;
        }
        if (StringUtils.isEmpty(repaymentDay)) {
            ToastUtils.showShort("请选择还款日");
            return;
        }
        bindCard();
    }

    @Override
    public void onClick(View v) {
        // Dispatches on view id; an id not listed falls through with no action.
        switch (v.getId()) {
            case R.id.tv_getCode:
                 // Checks only what the code request sends (card number, CVV and expiry lengths,
                 // phone number); the SMS code and the picked days are checked later, at bind
                 // time.
                 cardNo = cardNoEdit.getText().toString().trim();
                 cvv = cvvEdit.getText().toString().trim();
                 expiryDate = expiryDateEdit.getText().toString().trim();
                phoneNo = phoneNoEdit.getText().toString().trim();

                if (StringUtils.isEmpty(cardNo)) {
                    ToastUtils.showShort("请输入卡号");
                    return;
                }
                if (cvv.length() != 3) {
                    ToastUtils.showShort("cvv码长度不正确");
                    return;
                }
                if (expiryDate.length() != 4) {
                    ToastUtils.showShort("有效期长度不正确");
                    return;
                }
                // The separate empty check gives its own message before the pattern test below.
                if (StringUtils.isEmpty(phoneNo)) {
                    ToastUtils.showShort("请输入手机号码");
                    return;
                }

                if (!RegexUtils.isMobileExact(phoneNo)) {
                    ToastUtils.showShort("手机号码格式不正确");
                    return;
                }
                requestSmsCode();
                break;
            case R.id.statement_date:
                showDayPicker(1);
                break;
            case R.id.repament_date:
                showDayPicker(2);
                break;
            case R.id.btn_bandCard:
                validateAndBindCard();

                break;
        }
    }

    /**
     * Builds an input dialog with its own verification text, phone number and code field. Its
     * local phoneCodeEdit hides the activity field, and its button closes the dialog and copies
     * the typed code into smsCode.
     */
    private void showSmsCodeDialog() {
        View view = View.inflate(this, R.layout.layout_dialog_input_code, null);
        TextView des=  (TextView) view.findViewById(R.id.tv_des);
        String verfyCardAmtStr=preferences.getString("verfyCardAmt");
        try {
            des.setText("绑卡同时，需此卡支付"+AmountFormatter.format(Long.parseLong(verfyCardAmtStr))+"元,用于验证您的卡片！");
        } catch (Exception e) {
            e.printStackTrace();
        }
        TextView phoneNoTV = (TextView) view.findViewById(R.id.tv_phoneNo);
        final EditText phoneCodeEdit = (EditText) view.findViewById(R.id.et_phoneCode);
        Button bindCardBtn = (Button) view.findViewById(R.id.btn_tiedCard);

        phoneNoTV.setText(phoneNo);
        bindCardBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inputDialog.dismiss();
                smsCode = phoneCodeEdit.getText().toString().trim();
            }
        });
        // Kept in inputDialog so the button's listener, which runs later, can dismiss it.
        inputDialog = DialogUIUtils.showCustomAlert(this, view, Gravity.CENTER, true, false).show();
    }

    //发送验证码
    private void requestSmsCode() {
        //有效期前两位与后两位互换
        limitDate=expiryDate.substring(2,4)+expiryDate.substring(0,2);
        // limitDate swaps the two halves of the expiry, so "1225" becomes "2512". Binding swaps
        // the expiry typed then in the same way.
        ReqCreditCardInfoModel requestModel = new ReqCreditCardInfoModel();
        requestModel.setUserId(preferences.getString("userId"));
        // The code request is sent with business number "136"; the bind request uses "107".
        requestModel.setBusiNo("136");
        requestModel.setBankNo(creditCardNo);
        requestModel.setCardNo(cardNo);
        requestModel.setCvv2(cvv);
        requestModel.setLimitDt(limitDate);
        requestModel.setMobile(phoneNo);
        // Signing runs after every setter, so a field set after this line would change the model
        // after it was signed.
        RequestSigner.signCreditCardInfo(requestModel);
        // The response goes to sendCodeCallback, whose success opens the bind gate and starts the
        // countdown.
        this.sendCodeCallback.sendRequest(requestModel, this);
    }

    //绑卡
    private void bindCard() {
        ReqCreditCardInfoModel requestModel = new ReqCreditCardInfoModel();
        requestModel.setUserId(preferences.getString("userId"));
        // The bind request carries the same card fields as the code request plus bill day, last
        // pay day and SMS code, so it goes through the signer that covers the bill fields.
        requestModel.setBusiNo("107");
        requestModel.setBankNo(creditCardNo);
        // Both days are non-empty here, because validateAndBindCard checks them before calling.
        requestModel.setBillDt(statementDay);
        requestModel.setLastPayDt(repaymentDay);
        requestModel.setCardNo(cardNo);
        requestModel.setCvv2(cvv);
        requestModel.setLimitDt(limitDate);
        requestModel.setMobile(phoneNo);
        requestModel.setSmsCode(smsCode);
        RequestSigner.signCreditCardInfoWithBill(requestModel);
        // On success bindCallback returns RESULT_OK and finishes the activity.
        this.bindCallback.sendRequest(requestModel, this);
    }

    /**
     * Only onSuccess adds behaviour; the other overrides just defer to ApiRequest, so a failure
     * leaves smsCodeSent and the countdown as they were.
     */
    ApiRequest sendCodeCallback = new ApiRequest() {
        @Override
        public void onSuccess(String data) {
            super.onSuccess(data);
            smsCodeSent = true;
            smsTimer.start();
            ToastUtils.showShort("验证码已发送，请注意查收");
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
        public void onFailure(String errorMsg) {
            super.onFailure(errorMsg);
        }

        @Override
        public void onErrorCode(String errorCode, String message) {
            super.onErrorCode(errorCode, message);
        }
    };

    /**
     * Success returns RESULT_OK to the caller and closes the screen; a failure keeps the screen
     * open with the form as typed.
     */
    ApiRequest bindCallback = new ApiRequest() {
        @Override
        public void onSuccess(String data) {
            super.onSuccess(data);

            setResult(Activity.RESULT_OK);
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
        public void onFailure(String errorMsg) {
            super.onFailure(errorMsg);
        }

        @Override
        public void onErrorCode(String errorCode, String message) {
            super.onErrorCode(errorCode, message);
        }
    };

    /**
     * An inner class, so its callbacks can reach getCodeView and smsCodeSent.
     */
    class SmsCountDownTimer extends CountDownTimer {

        public SmsCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Set again on each tick; the countdown only starts from the success callback, which
            // has already set it.
            smsCodeSent = true;
            getCodeView.setTextColor(getResources().getColor(R.color.gray));
            getCodeView.setClickable(false);
            // Integer division truncates, so 59,999 ms left shows "等待(59) 秒".
            getCodeView.setText("等待(" + millisUntilFinished / 1000 + ") 秒");
            getCodeView.setBackgroundResource(R.drawable.shape_phone_code_gray_bg);
        }

        @Override
        public void onFinish() {
            // Makes the view clickable again so a new code can be requested; smsCodeSent stays
            // true.
            getCodeView.setText("重新获取");
            getCodeView.setClickable(true);
            getCodeView.setTextColor(getResources().getColor(R.color.white));
            getCodeView.setBackgroundResource(R.drawable.shape_phone_code_bg);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops pending ticks so they do not update the views of a destroyed activity.
        smsTimer.cancel();
    }
}
