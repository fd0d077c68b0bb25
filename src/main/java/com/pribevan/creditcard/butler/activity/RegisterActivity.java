/*
 * Registers a new account with a phone number, an SMS code, a password and an inviter's phone
 * number. The get-code button validates the phone number and sends an SMS request through
 * smsCallback; on success the 60-second GetCodeCountDownTimer starts, and its ticks set codeSent
 * and lock the button until onFinish turns it back into a retry button. The register button
 * re-reads the phone number, checks each field in turn and, if all pass, sends the encoded
 * password in a signed request through registerCallback, and success returns to the previous
 * screen. The login link just finishes, and the protocol link opens the agreement in
 * WebViewActivity.
 */
package com.pribevan.creditcard.butler.activity;

import android.content.Intent;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.blankj.utilcode.util.RegexUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.pribevan.creditcard.butler.R;
import com.pribevan.creditcard.butler.base.BaseActivity;
import com.pribevan.creditcard.butler.model.ReqGetPhoneCodeModel;
import com.pribevan.creditcard.butler.model.ReqRegisterModel;
import com.pribevan.creditcard.butler.net.ApiRequest;
import com.pribevan.creditcard.butler.net.RequestSigner;
import com.pribevan.creditcard.butler.util.PasswordEncoder;
import com.pribevan.creditcard.butler.util.PasswordValidator;

public class RegisterActivity extends BaseActivity implements View.OnClickListener {

    private TextView getCodeText;
    private Button registerButton;
    private TextView loginText;
    private TextView protocolText;
    private CheckBox protocolCheck;

    private EditText phoneEdit;
    private EditText phoneCodeEdit;
    private EditText pwdEdit;
    private EditText inviteEdit;

    /**
     * Re-read from the input on each button press, so each request uses the number in the field at
     * that moment.
     */
    private String phoneNumber;

    private GetCodeCountDownTimer countDownTimer;

    /**
     * Becomes true on the timer's first tick after an SMS is sent and is never reset, so once a
     * code has been requested registration stays allowed even after the countdown ends.
     */
    private boolean codeSent;

    @Override
    protected void initData() {
        // 60000 ms in 1000 ms steps: a 60-second countdown updated once per second.
        countDownTimer = new GetCodeCountDownTimer(60000, 1000);
        codeSent = false;
    }

    @Override
    protected void initViews() {
        bindViews();
        getCodeText.setOnClickListener(this);
        registerButton.setOnClickListener(this);
        loginText.setOnClickListener(this);
        protocolText.setOnClickListener(this);
    }

    @Override
    protected void setupToolbarTitle(TextView view) {
        view.setText("用户注册");
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void bindViews() {
        phoneEdit = (EditText) findViewById(R.id.et_phoneNo);
        phoneCodeEdit = (EditText) findViewById(R.id.et_phoneCode);
        getCodeText = (TextView) findViewById(R.id.tv_getCode);
        pwdEdit = (EditText) findViewById(R.id.et_pwd);
        inviteEdit = (EditText) findViewById(R.id.et_invitePhone);
        loginText = (TextView) findViewById(R.id.tv_login);
        registerButton = (Button) findViewById(R.id.btn_register);
        protocolText = (TextView) findViewById(R.id.tv_protocol);
        protocolCheck = (CheckBox) findViewById(R.id.checkbox_protocol);
    }

    @Override
    protected View createContentView() {
        return inflateView(R.layout.activity_regist);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_getCode:
                phoneNumber = phoneEdit.getText().toString().trim();
                if (StringUtils.isEmpty(phoneNumber)) {
                    ToastUtils.showShort("请输入手机号码");
                    break;
                }
                if (!RegexUtils.isMobileExact(phoneNumber)) {
                    ToastUtils.showShort("手机号码格式不正确");
                    break;
                }
                ReqGetPhoneCodeModel request = new ReqGetPhoneCodeModel();
                // SMS type "0" and business number "101", with the phone number as userId;
                // signPhoneCode runs after every field is set.
                request.setSmsType("0");
                request.setUserId(phoneNumber);
                request.setBusiNo("101");
                RequestSigner.signPhoneCode(request);
                smsCallback.sendRequest(request, this);
                break;
            case R.id.btn_register:
                // Checked again here because the field may have changed since the code was
                // requested.
                phoneNumber = phoneEdit.getText().toString().trim();

                String pwd = pwdEdit.getText().toString().trim();
                String invitePhone = inviteEdit.getText().toString().trim();
                String smsCode =  phoneCodeEdit.getText().toString().trim();

                if (StringUtils.isEmpty(phoneNumber)) {
                    ToastUtils.showShort("请输入手机号码");
                    break;
                }
                if (!RegexUtils.isMobileExact(phoneNumber)) {
                    ToastUtils.showShort("手机号码格式不正确");
                    break;
                }
                // Checks run in order and the first failure shows its toast and stops: password
                // present, both letters and digits, length 8 to 20 inclusive (7 characters is
                // rejected, 20 accepted), a code requested, a code entered, an inviter number
                // entered, agreement ticked.
                if (StringUtils.isEmpty(pwd)) {
                    ToastUtils.showShort("请输入密码");
                    break;
                } if (!PasswordValidator.hasLetterAndDigit(pwd)) {
                    ToastUtils.showShort("密码必须同时包含数字和字母");
                    break;
                } if (pwd.length() > 20 || pwd.length() < 8) {
                    ToastUtils.showShort("密码长度需为8-20位字母和数字");
                    break;
                } if (!codeSent) {
                    ToastUtils.showShort("请先获取验证码");
                    break;
                } if (StringUtils.isEmpty(smsCode)) {
                    ToastUtils.showShort("请输入验证码");
                    break;
                } if (StringUtils.isEmpty(invitePhone)) {
                    ToastUtils.showShort("请输入邀请人号码");
                    break;
                } if (!protocolCheck.isChecked()) {
                    ToastUtils.showShort("请先阅读,并勾选协议");
                    break;
                }
                ReqRegisterModel model = new ReqRegisterModel();
                model.setBusiNo("100");
                // Only the encoded password goes into the request; the inviter's number is sent as
                // parentUserId and the phone number as userId.
                model.setLoginPwd(PasswordEncoder.encode(pwd));
                model.setParentUserId(invitePhone);
                model.setSmsCode(smsCode);
                model.setUserId(phoneNumber);
                RequestSigner.signRegister(model);
                registerCallback.sendRequest(model, this);
                break;
            case R.id.tv_login:
                finish();
                break;
            //协议
            case R.id.tv_protocol:
                Intent intent = new Intent();
                intent.putExtra("webViewUrl", "http://app.example/credit-pay-api/help/agree");
                intent.putExtra("title", "用户注册与服务协议");
                // The title and the "noClose" flag travel as intent extras for WebViewActivity to
                // read.
                intent.putExtra("noClose", true);
                intent.setClass(this, WebViewActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    ApiRequest registerCallback = new ApiRequest() {
        @Override
        public void onSuccess(String response) {
            super.onSuccess(response);
            ToastUtils.showShort("注册成功，请登录");
            RegisterActivity.this.finish();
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
        public void onErrorCode(String errorCode, String errorMsg) {
            super.onErrorCode(errorCode, errorMsg);
        }
    };

    ApiRequest smsCallback = new ApiRequest() {
        @Override
        public void onSuccess(String response) {
            super.onSuccess(response);
            // The countdown starts only after the server accepts the SMS request, so a failed
            // request leaves the button clickable and codeSent unchanged.
            countDownTimer.start();
            ToastUtils.showShort("短信发送成功，请注意查收信息");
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
        public void onErrorCode(String errorCode, String errorMsg) {
            super.onErrorCode(errorCode, errorMsg);
        }
    };

    //计时器
    class GetCodeCountDownTimer extends CountDownTimer {
        public GetCodeCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        /**
         * CountDownTimer calls onTick right after start, so codeSent turns true as soon as the
         * countdown begins. millisUntilFinished / 1000 is integer division: 59400 ms shows 59.
         */
        @Override
        public void onTick(long millisUntilFinished) {
            codeSent = true;
            getCodeText.setClickable(false);
            getCodeText.setTextColor(getResources().getColor(R.color.white));
            getCodeText.setText("等待(" + millisUntilFinished / 1000 + ") 秒");
            getCodeText.setBackgroundResource(R.drawable.shape_phone_code_gray_bg);
        }

        @Override
        public void onFinish() {
            // Makes the button clickable again with its normal background so another code can be
            // requested; codeSent stays true.
            getCodeText.setText("重新获取");
            getCodeText.setClickable(true);
            getCodeText.setTextColor(getResources().getColor(R.color.white));
            getCodeText.setBackgroundResource(R.drawable.shape_phone_code_bg);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops further ticks from updating the views of a destroyed activity.
        countDownTimer.cancel();
    }
}
