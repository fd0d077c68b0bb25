/*
 * Logs a user in and fills shared preferences before opening MainActivity. initData stores the
 * device IMEI and sets isFirstInApp to false, and initViews prefills the last saved userId. login
 * checks that neither field is empty, then sends the encoded password. loginCallback saves the
 * credentials and the returned URLs, then starts requestUserInfo. Only userInfoCallback opens
 * MainActivity, after it has saved the profile fields, so the app moves on only once both requests
 * have succeeded.
 */
package com.pribevan.creditcard.butler.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.blankj.utilcode.util.PhoneUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.pribevan.creditcard.butler.R;
import com.pribevan.creditcard.butler.net.RequestSigner;
import com.pribevan.creditcard.butler.net.ApiRequest;
import com.pribevan.creditcard.butler.base.BaseActivity;
import com.pribevan.creditcard.butler.util.PasswordEncoder;
import com.pribevan.creditcard.butler.model.LoginModel;
import com.pribevan.creditcard.butler.model.RespLoginModel;
import com.pribevan.creditcard.butler.model.RespUserInfoModel;
import com.pribevan.creditcard.butler.model.base.BaseRequestModel;
import com.google.gson.Gson;

public class LoginActivity extends BaseActivity implements View.OnClickListener{
    private SPUtils prefs ;
    private EditText userIdView ;
    private EditText userPwdView ;
    /**
     * Held from the last login attempt so loginCallback can save the same values that were sent.
     */
    private String userId ;
    private String userPwd ;
    @Override
    protected void initData() {
        prefs = SPUtils.getInstance() ;
        prefs.put("imei",PhoneUtils.getIMEI());
        prefs.put("isFirstInApp",false);
    }

    @Override
    protected void initViews() {
        Button loginBtn = (Button)findViewById(R.id.btn_login) ;
        TextView newUserTv = (TextView)findViewById(R.id.tv_register) ;
        TextView revisePwdTv = (TextView)findViewById(R.id.tv_revisePwd);
        TextView servicePhoneTv = (TextView)findViewById(R.id.tv_servicePhone) ;
        this.userIdView = (EditText)findViewById(R.id.et_userId) ;
        this.userPwdView = (EditText)findViewById(R.id.et_userPwd) ;
        loginBtn.setOnClickListener(this);
        newUserTv.setOnClickListener(this);
        revisePwdTv.setOnClickListener(this);
        servicePhoneTv.setText("客服电话："+getResources().getString(R.string.phone_service));
        SPUtils savedPrefs = SPUtils.getInstance()  ;
        // Prefills the id saved by the last successful login; the field is left empty when none is
        // stored.
        userIdView.setText(savedPrefs.getString("userId"));
    }


    @Override
    protected void setupToolbarTitle(TextView toolbarTitle) {
        toolbarTitle.setText("登录");
        this.toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * 提交登录的参数
     */
    ApiRequest loginCallback = new ApiRequest(){
        @Override
        public void onSuccess(String result) {
            super.onSuccess(result);
            // Must be written before requestUserInfo runs, because that request reads userId back
            // from prefs instead of this field.
            prefs.put("userId",userId);
            // Only the digest that login sends is kept, for WelcomeActivity's automatic login.
            prefs.put("userPwd",PasswordEncoder.encode(userPwd));
            //获取用户信息
            requestUserInfo();
            // The rest of the login response is parsed and stored after the user-info request has
            // already been started.
            Gson gson = new Gson() ;
            RespLoginModel loginModel = gson.fromJson(result,RespLoginModel.class) ;
            prefs.put("verfyCardAmt", loginModel.getVerfyCardAmt());
            prefs.put("loanUrl", loginModel.getLoanUrl());
            prefs.put("creditUrl", loginModel.getCreditUrl());
            prefs.put("shareUrl", loginModel.getShareUrl());
            prefs.put("downloadPage", loginModel.getDownloadPage());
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
     * Values are trimmed before the empty checks, so input made only of spaces counts as empty.
     */
    private void login(){
        userId = this.userIdView.getText().toString().trim() ;
        userPwd = this.userPwdView.getText().toString().trim() ;
        if(StringUtils.isEmpty(userId)){
            ToastUtils.showShort("请输入用户名");
        }else if(StringUtils.isEmpty(userPwd)){
            ToastUtils.showShort("请输入密码");
        }else {
            LoginModel params = new LoginModel() ;
            params.setLoginPwd(PasswordEncoder.encode(userPwd));
            params.setUserId(userId);
            params.setBusiNo("102");
            RequestSigner.signLogin(params);
            // Sends userId, the encoded password and busiNo "102"; signing comes after all
            // setters.
            loginCallback.sendRequest(params,this) ;
        }
    }

    @Override
    protected View createContentView() {
        return inflateView(R.layout.activity_login);
    }


    /**
     * Only login, register and password reset are wired; the service phone view only displays the
     * number.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_login:
                login();
                break;
            case R.id.tv_register:
                startActivity(new Intent(LoginActivity.this,RegisterActivity.class));
                break;
            case R.id.tv_revisePwd:
                startActivity(new Intent(LoginActivity.this,ForgetUserPwdActivity.class));
                break;
        }
    }

    //初始化用户的参数信息
    private void requestUserInfo(){
        // Sends only the stored userId with busiNo "116".
        prefs = SPUtils.getInstance() ;
        BaseRequestModel params = new BaseRequestModel() ;
        params.setUserId(prefs.getString("userId"));
        params.setBusiNo("116");
        RequestSigner.signBaseRequest(params);
        this.userInfoCallback.sendRequest(params,this);
    }

    /**
     * On error or failure the user stays on the login screen even though the credentials were
     * already saved.
     */
    ApiRequest userInfoCallback = new ApiRequest(){
        @Override
        public void onSuccess(String result) {
            super.onSuccess(result);
            Gson gson = new Gson() ;
            RespUserInfoModel userInfo = gson.fromJson(result,RespUserInfoModel.class) ;
            prefs.put("userMerName",userInfo.getMerName());
            prefs.put("userCertStatus",userInfo.getCertStatus());
            prefs.put("userLevelId",userInfo.getLevelId());
            prefs.put("accountName",userInfo.getAccountName());
            prefs.put("certNo",userInfo.getCertNo());
            prefs.put("cardNo",userInfo.getCardNo());
            prefs.put("levelName",userInfo.getLevelName());
            prefs.put("pmsBankNo",userInfo.getPmsBankNo());
            prefs.put("bankName",userInfo.getBankName());
            // Navigation happens only after all profile fields are stored; finish removes this
            // screen from the back stack.
            Intent intent = new Intent(LoginActivity.this,MainActivity.class);
            startActivity(intent);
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
}
