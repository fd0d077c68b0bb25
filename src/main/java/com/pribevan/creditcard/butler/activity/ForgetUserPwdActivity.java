/*
 * Resets a login password by phone number and SMS code. requestSmsCode checks the number and asks
 * for a code; when that request succeeds, PhoneCodeTimer starts a 60-second countdown. The
 * countdown locks the get-code view, and its first tick sets codeSent. submitReset refuses to send
 * anything until codeSent is true and every field check has passed. It then calls resetPassword,
 * which encodes the password and sends it with the code; success shows a toast and closes the
 * screen. onDestroy cancels the timer.
 */
package com.pribevan.creditcard.butler.activity;

import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.blankj.utilcode.util.RegexUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.pribevan.creditcard.butler.R;
import com.pribevan.creditcard.butler.net.RequestSigner;
import com.pribevan.creditcard.butler.net.ApiRequest;
import com.pribevan.creditcard.butler.base.BaseActivity;
import com.pribevan.creditcard.butler.util.PasswordEncoder;
import com.pribevan.creditcard.butler.util.PasswordValidator;
import com.pribevan.creditcard.butler.model.ReqGetPhoneCodeModel;
import com.pribevan.creditcard.butler.model.ReqRevisePwdModel;

public class ForgetUserPwdActivity extends BaseActivity implements View.OnClickListener {
    private Button saveButton ;
    private PhoneCodeTimer countDownTimer ;
    private TextView getCodeView ;
    private EditText phoneCodeView ;
    private TextView phoneNoView;
    private EditText pwdView ;
    private EditText pwdConfirmView ;
    /**
     * Becomes true on the first countdown tick, which happens only after a code request has
     * succeeded, and is never reset afterwards.
     */
    private boolean codeSent ;
    private SPUtils prefs ;

    @Override
    protected void initData() {
        this.prefs = SPUtils.getInstance() ;
        // Sixty seconds in total with one-second ticks, so the label counts down from about 60.
        this.countDownTimer = new PhoneCodeTimer(1000*60,1000) ;
    }

    @Override
    protected void initViews() {
       findViews();
       this.saveButton.setOnClickListener(this);
       this.getCodeView.setOnClickListener(this);
    }

    private void findViews(){
        this.phoneNoView = (TextView)this.findViewById(R.id.et_phoneNo) ;
        this.getCodeView = (TextView)this.findViewById(R.id.tv_getCode) ;
        this.phoneCodeView = (EditText)this.findViewById(R.id.et_phoneCode) ;
        this.pwdView = (EditText)this.findViewById(R.id.et_pwd) ;
        this.pwdConfirmView = (EditText)this.findViewById(R.id.et_pwd_cofim) ;
        this.saveButton = (Button)this.findViewById(R.id.btn_save) ;
    }


    @Override
    protected void setupToolbarTitle(TextView toolbarTitle) {
        toolbarTitle.setText("修改登录密码");
        this.toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected View createContentView() {
        return inflateView(R.layout.activity_forget_user_pwd);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_getCode:
                requestSmsCode();
                break;
            case R.id.btn_save:
                submitReset();
                break;
        }
    }
    /**
     * 提交重设密码的参数
     */
    ApiRequest resetPwdCallback = new ApiRequest(){
        @Override
        public void onSuccess(String result) {
            super.onSuccess(result);
            ToastUtils.showShort("修改成功!") ;
            finish();
        }

        @Override
        public void onErrorCode(String errorCode, String message) {
            super.onErrorCode(errorCode, message);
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
    } ;

    /**
     * Encodes the password with PasswordEncoder before sending, and uses type "0" and busiNo
     * "119"; signing follows all setters.
     */
    private void resetPassword(String userId , String pwd , String code){
        ReqRevisePwdModel params = new ReqRevisePwdModel() ;
        params.setType("0");
        params.setSmsCode(code);
        params.setPassword(PasswordEncoder.encode(pwd));
        params.setUserId(userId);
        params.setBusiNo("119");
        RequestSigner.signRevisePwd(params);
        this.resetPwdCallback.sendRequest(params,this) ;
    }

    /**
     * On success the countdown starts, so the get-code view is disabled only once the server has
     * accepted the request.
     */
    ApiRequest sendCodeCallback = new ApiRequest(){
        @Override
        public void onSuccess(String result) {
            super.onSuccess(result);
            ForgetUserPwdActivity.this.countDownTimer.start();
            ToastUtils.showShort("短信发送成功，请注意查收信息");
        }

        @Override
        public void onErrorCode(String errorCode, String message) {
            super.onErrorCode(errorCode, message);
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
    } ;

    /**
     * The empty check comes before the format check so each case gets its own message; the SMS
     * request carries smsType "1" and busiNo "101".
     */
    private void requestSmsCode() {
        String userId = phoneNoView.getText().toString().trim();
            if (TextUtils.isEmpty(userId)) {
            ToastUtils.showShort("请先输入手机号");
        } else if (!RegexUtils.isMobileExact(userId)) {
            ToastUtils.showShort("手机号码格式不正确");
        } else{
            ReqGetPhoneCodeModel params = new ReqGetPhoneCodeModel() ;
            params.setSmsType("1");
            params.setUserId(userId);
            params.setBusiNo("101");
            RequestSigner.signPhoneCode(params);
            this.sendCodeCallback.sendRequest(params,this) ;
        }
    }

    /**
     * Checks run in a fixed order, and only the first failure is shown; for example, a 7-character
     * password stops at the length check even when the confirmation also differs.
     */
    private void submitReset(){
       String userId = phoneNoView.getText().toString().trim() ;
       String phoneCode = phoneCodeView.getText().toString().trim() ;
       String pwd = pwdView.getText().toString().trim() ;
       String pwdConfirm = pwdConfirmView.getText().toString().trim() ;
       //前端校验
        if(TextUtils.isEmpty(userId)){
            ToastUtils.showShort("请先输入手机号");
        }else if(!codeSent){
            ToastUtils.showShort("请先获取验证码");
        }else if(TextUtils.isEmpty(phoneCode)){
            ToastUtils.showShort("请输入验证码");
        }else if(TextUtils.isEmpty(pwd)){
            ToastUtils.showShort("请输入密码");
        }else if(pwd.length()>20 || pwd.length()<8){
            ToastUtils.showShort("密码长度需为8-20位字母和数字");
        }else if(!PasswordValidator.hasLetterAndDigit(pwd)){
            ToastUtils.showShort("密码必须同时包含数字和字母");
        }
        else if(TextUtils.isEmpty(pwdConfirm)){
            ToastUtils.showShort("请再次输入密码");
        }else if(!TextUtils.equals(pwd,pwdConfirm)){
            ToastUtils.showShort("两次密码输入不一致");
        }else{
            resetPassword(userId,pwd,phoneCode);
        }

    }

    /**
     * Inner class so its callbacks can update the enclosing activity's views and codeSent
     * directly.
     */
    class PhoneCodeTimer extends CountDownTimer {

        public PhoneCodeTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            codeSent = true ;
            getCodeView.setTextColor(getResources().getColor(R.color.white));
            getCodeView.setClickable(false);
            // Integer division rounds down, so 45500 ms remaining shows 45.
            getCodeView.setText("等待(" + millisUntilFinished / 1000 + ") 秒");
            getCodeView.setBackgroundResource(R.drawable.shape_phone_code_gray_bg);
        }

        @Override
        public void onFinish() {
            // Makes the view clickable again so the user can request another code after the
            // countdown ends.
            getCodeView.setText("重新获取验证码");
            getCodeView.setClickable(true);
            getCodeView.setTextColor(getResources().getColor(R.color.white));
            getCodeView.setBackgroundResource(R.drawable.shape_phone_code_bg);
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the countdown so no more ticks update this activity's views after it is destroyed.
        countDownTimer.cancel();
    }
}
