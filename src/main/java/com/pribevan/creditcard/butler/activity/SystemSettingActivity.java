/*
 * Settings screen that routes three actions through one click handler: change the login password,
 * change the payment password, and log out. Both password rows open ReviseUserPwdActivity and are
 * told apart by a "type" extra of "0" or "1". The payment-password route depends on the cached
 * "userCertStatus": "0" and "2" only show a toast, and any other value opens the screen.
 */
package com.pribevan.creditcard.butler.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.pribevan.creditcard.butler.R;
import com.pribevan.creditcard.butler.base.BaseActivity;

/**
 * 系统设置
 */
public class SystemSettingActivity extends BaseActivity implements View.OnClickListener{

    private SPUtils spUtils;

    @Override
    protected void initData() {
        spUtils = SPUtils.getInstance();
    }

    @Override
    protected void initViews() {
        // The activity itself listens to all three controls, and onClick tells them apart by view
        // id.
        RelativeLayout reviseUserPwdBtn = (RelativeLayout) findViewById(R.id.rly_revise_user_pwd);
        RelativeLayout revisePayPwdBtn = (RelativeLayout) findViewById(R.id.rly_revise_pay_pwd);
        Button logoutBtn = (Button) findViewById(R.id.btn_logout);

        reviseUserPwdBtn.setOnClickListener(this);
        revisePayPwdBtn.setOnClickListener(this);
        logoutBtn.setOnClickListener(this);
    }

    @Override
    protected void setupToolbarTitle(TextView tvTitle) {
        tvTitle.setText("系统设置");
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected View createContentView() {
        return inflateView(R.layout.activity_system_setting);
    }

    @Override
    public void onClick(View view) {
        // The intent is built for every click, but only the two password cases start it.
        Intent intent = new Intent(this,ReviseUserPwdActivity.class);
        switch (view.getId()){
            case R.id.rly_revise_user_pwd :
                intent.putExtra("type", "0");
                startActivity(intent);
                break;
            case R.id.rly_revise_pay_pwd :
                // Any value other than "0" or "2", such as "1" or an unknown code, lets the user
                // through to the payment-password screen.
                String certStatus = spUtils.getString("userCertStatus");
                if (TextUtils.equals("0",certStatus)) {
                    ToastUtils.showShort("请先进行实名认证");
                } else if (TextUtils.equals("2",certStatus)) {
                    ToastUtils.showShort("认证信息正在审核中，请耐心等待");
                } else {
                    intent.putExtra("type", "1");
                    startActivity(intent);
                }
                break;
            case R.id.btn_logout :
                // Clearing the saved password means WelcomeActivity finds it empty on the next
                // start, skips auto-login and sends the user to LoginActivity.
                spUtils.put("userPwd","");
                application.logout();
                // This activity is not finished here; LoginActivity is started on top of it.
                startActivity(new Intent(this, LoginActivity.class));
                break;
            default:
                break;
        }
    }
}
