/*
 * Startup screen that sets the share platform keys, reads the saved credentials, asks for the
 * phone-state permission and then routes the user. Once permission is granted it stores the IMEI.
 * It then opens GuideActivity on first launch; otherwise it auto-logs in when both a user id and a
 * saved password exist, or opens LoginActivity after two seconds. Auto-login is a chain:
 * loginCallback stores the returned URLs and credentials, then requestUserInfo fetches profile
 * data, whose callback caches it and opens MainActivity after one second. A denied permission, or
 * any failure or error code in the chain, sends the user to LoginActivity.
 */
package com.pribevan.creditcard.butler.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.blankj.utilcode.util.PhoneUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.pribevan.creditcard.butler.R;
import com.pribevan.creditcard.butler.net.ApiRequest;
import com.pribevan.creditcard.butler.net.RequestSigner;
import com.pribevan.creditcard.butler.base.BaseActivity;
import com.pribevan.creditcard.butler.model.LoginModel;
import com.pribevan.creditcard.butler.model.RespLoginModel;
import com.pribevan.creditcard.butler.model.RespUserInfoModel;
import com.pribevan.creditcard.butler.model.base.BaseRequestModel;
import com.google.gson.Gson;
import com.mylhyl.acp.Acp;
import com.mylhyl.acp.AcpListener;
import com.mylhyl.acp.AcpOptions;
import com.umeng.socialize.PlatformConfig;

import java.util.List;

/**
 * 开机欢迎
 */
public class WelcomeActivity extends BaseActivity {

    private SPUtils spUtils;
    /**
     * Set only when both userId and userPwd are non-empty, e.g. after logout has cleared "userPwd"
     * it stays false.
     */
    private boolean autoLogin = false;
    /**
     * True when "isFirstInApp" has never been stored, because true is the default passed in
     * initData.
     */
    private boolean firstInApp;
    private String userId;
    private String userPwd;

    @Override
    protected void initData() {

        // The share platform keys come from string resources and are registered here, at startup.
        PlatformConfig.setWeixin(getResources().getString(R.string.share_wx_key),
                getResources().getString(R.string.share_wx_sercet));
        PlatformConfig.setSinaWeibo(getResources().getString(R.string.share_sina_key),
                getResources().getString(R.string.share_sina_sercet), "http://sns.whalecloud.com");
        PlatformConfig.setQQZone(getResources().getString(R.string.share_qq_key),
                getResources().getString(R.string.share_qq_sercet));
        // 从本地获取用户账号信息
        spUtils = SPUtils.getInstance();
        userId = spUtils.getString("userId");
        // The saved login password is the digest that login sends, never the typed text.
        userPwd = spUtils.getString("userPwd");
        firstInApp = spUtils.getBoolean("isFirstInApp",true);
        if (!StringUtils.isEmpty(userPwd)&&!StringUtils.isEmpty(userId)) {
            autoLogin = true;
        }
    }

    @Override
    protected void initViews() {
        // All routing happens in the permission callbacks, so the screen waits until the user
        // answers the READ_PHONE_STATE request.
        Acp.getInstance(this).request(new AcpOptions.Builder()
                        .setPermissions(new String[]{Manifest.permission.READ_PHONE_STATE})
                        .build()
                , new AcpListener() {
                    @Override
                    public void onGranted() {
                        // Stored on every grant, before the first-launch check, so it is saved
                        // even when the guide is shown.
                        spUtils.put("imei",PhoneUtils.getIMEI());
                        if(firstInApp){
                            startActivity(new Intent(WelcomeActivity.this, GuideActivity.class));
                            finish();
                            return;
                        }
                        if(autoLogin){
                            LoginModel loginModel = new LoginModel();
                            loginModel.setLoginPwd(userPwd);
                            loginModel.setUserId(userId);
                            loginModel.setBusiNo("102");
                            // Signing comes after every field is set, because it works on the
                            // filled model.
                            RequestSigner.signLogin(loginModel);
                            loginCallback.sendRequest(loginModel,WelcomeActivity.this);
                        }else{
                            // With no saved credentials the welcome screen stays for 2000 ms
                            // before LoginActivity opens.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    startActivity(new Intent(WelcomeActivity.this,LoginActivity.class));
                                    finish();
                                }
                            },2000);
                        }
                    }

                    @Override
                    public void onDenied(List<String> deniedPermissions) {
                        // A denial still continues to LoginActivity, skipping the guide and
                        // auto-login.
                        ToastUtils.showShort("申请权限被拒绝，请在设置中给与权限,否则会影响app正常使用");
                        startActivity(new Intent(WelcomeActivity.this, LoginActivity.class));
                        finish();
                    }
                });
    }

    @Override
    protected void setupToolbarTitle(TextView tvTitle) {

    }

    @Override
    protected View createContentView() {
        return inflateView(R.layout.activity_welcome);
    }

    /**
     * Called only from loginCallback.onSuccess; it reads the user id back from preferences, which
     * that callback has just written.
     */
    private void requestUserInfo() {
        spUtils = SPUtils.getInstance();
        BaseRequestModel request = new BaseRequestModel();
        request.setUserId(spUtils.getString("userId"));
        request.setBusiNo("116");
        RequestSigner.signBaseRequest(request);
        userInfoCallback.sendRequest(request, this);
    }

    ApiRequest userInfoCallback = new ApiRequest() {
        @Override
        public void onSuccess(String result) {
            super.onSuccess(result);
            Gson gson = new Gson();
            // Each profile field is cached under the keys other screens read, e.g.
            // "userCertStatus" for the settings and profile screens and "userLevelId" for the
            // level icon.
            RespUserInfoModel userInfo = gson.fromJson(result, RespUserInfoModel.class);
            spUtils.put("userMerName", userInfo.getMerName());
            spUtils.put("userCertStatus", userInfo.getCertStatus());
            spUtils.put("userLevelId", userInfo.getLevelId());
            spUtils.put("accountName", userInfo.getAccountName());
            spUtils.put("certNo", userInfo.getCertNo());
            spUtils.put("cardNo", userInfo.getCardNo());
            spUtils.put("levelName", userInfo.getLevelName());
            spUtils.put("pmsBankNo", userInfo.getPmsBankNo());
            spUtils.put("bankName", userInfo.getBankName());
            // Waits 1000 ms before opening MainActivity, then finishes so that Back does not
            // return to this screen.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    Intent it = new Intent(WelcomeActivity.this, MainActivity.class);
                    startActivity(it);
                    finish();
                }
            },1000);

        }

        @Override
        public void hideLoading() {
            super.hideLoading();
        }

        @Override
        public void onFailure(String error) {
            super.onFailure(error);
            // A failed profile request leaves the user at manual login even though the login call
            // itself succeeded.
            startActivity(new Intent(WelcomeActivity.this, LoginActivity.class));
            finish();
        }

        @Override
        public void onErrorCode(String code, String errMsg) {
            super.onErrorCode(code, errMsg);
            startActivity(new Intent(WelcomeActivity.this, LoginActivity.class));
            finish();
        }

        @Override
        public void showLoading() {
            super.showLoading();
        }
    };

    ApiRequest loginCallback = new ApiRequest() {
        @Override
        public void onSuccess(String result) {
            super.onSuccess(result);
            Gson gson = new Gson();
            RespLoginModel respLoginModel = gson.fromJson(result, RespLoginModel.class);
            // Stores values from the server that other screens read, e.g. "shareUrl" for
            // ShareActivity's QR code and share card.
            spUtils.put("verfyCardAmt", respLoginModel.getVerfyCardAmt());
            spUtils.put("loanUrl", respLoginModel.getLoanUrl());
            spUtils.put("creditUrl", respLoginModel.getCreditUrl());
            spUtils.put("shareUrl", respLoginModel.getShareUrl());
            spUtils.put("downloadPage", respLoginModel.getDownloadPage());
            // Writes back the same credentials that were loaded, so the next start can auto-login
            // again.
            spUtils.put("userId", userId);
            spUtils.put("userPwd", userPwd);
            // Second step of the chain; MainActivity opens only after this request succeeds.
            requestUserInfo();
        }

        @Override
        public void hideLoading() {
            super.hideLoading();
        }

        @Override
        public void onFailure(String error) {
            super.onFailure(error);
            startActivity(new Intent(WelcomeActivity.this, LoginActivity.class));
            finish();
        }

        @Override
        public void onErrorCode(String code, String errMsg) {
            // Any error code from login sends the user to the manual login screen.
            startActivity(new Intent(WelcomeActivity.this, LoginActivity.class));
            finish();
        }

        @Override
        public void showLoading() {
            super.showLoading();
        }
    };
}
