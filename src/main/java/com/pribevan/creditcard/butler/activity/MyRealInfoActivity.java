/*
 * Shows the real-name details stored in SPUtils under accountName and certNo, read once when the
 * screen is built.
 */
package com.pribevan.creditcard.butler.activity;

import android.view.View;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.pribevan.creditcard.butler.R;
import com.pribevan.creditcard.butler.base.BaseActivity;

/**
 * 我的实名信息：实名认证时保存的姓名和身份证号（已隐藏中间位）
 */
public class MyRealInfoActivity extends BaseActivity {

    @Override
    protected void initData() {

    }

    /**
     * There is no network call; the text comes entirely from values saved earlier and is shown
     * exactly as stored.
     */
    @Override
    protected void initViews() {
        ((TextView) findViewById(R.id.tv_accountName)).setText(SPUtils.getInstance().getString("accountName"));
        ((TextView) findViewById(R.id.tv_certNo)).setText(SPUtils.getInstance().getString("certNo"));
    }

    @Override
    protected void setupToolbarTitle(TextView tvTitle) {
        tvTitle.setText("实名信息");
        // The back arrow closes the screen.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected View createContentView() {
        return inflateView(R.layout.activity_my_real_info);
    }
}
