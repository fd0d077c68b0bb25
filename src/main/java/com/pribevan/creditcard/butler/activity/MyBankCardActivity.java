/*
 * Shows the settlement card saved in SPUtils under bankName and cardNo, and hands off to
 * ReviseBankCardActivity to change it.
 */
package com.pribevan.creditcard.butler.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.pribevan.creditcard.butler.R;
import com.pribevan.creditcard.butler.base.BaseActivity;

/**
 * 我的银行卡：绑定的结算卡，可更换
 */
public class MyBankCardActivity extends BaseActivity {

    @Override
    protected void initData() {

    }

    /**
     * The values are read once here, so a change saved elsewhere appears only when this screen is
     * created again.
     */
    @Override
    protected void initViews() {
        ((TextView) findViewById(R.id.tv_bankName)).setText(SPUtils.getInstance().getString("bankName"));
        ((TextView) findViewById(R.id.tv_cardNo)).setText(SPUtils.getInstance().getString("cardNo"));
        findViewById(R.id.btn_change).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a flag set, ReviseBankCardActivity opens this screen again after the change.
                startActivity(new Intent(MyBankCardActivity.this, ReviseBankCardActivity.class)
                        .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                // Finishing at once keeps this screen off the back stack beneath
                // ReviseBankCardActivity, so its old card number is not shown on return.
                finish();
            }
        });
    }

    @Override
    protected void setupToolbarTitle(TextView tvTitle) {
        tvTitle.setText("我的银行卡");
        // The back arrow closes the screen and returns no result.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected View createContentView() {
        return inflateView(R.layout.activity_my_bankcard);
    }
}
