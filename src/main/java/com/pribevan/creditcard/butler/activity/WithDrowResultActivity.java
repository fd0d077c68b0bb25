/*
 * Shows the outcome of a withdrawal. initData parses the withdrawn amount and fee, which arrive as
 * string extras, and records the current time, and initViews displays the time, the amount and the
 * amount minus fee. Both the toolbar navigation and the back key set RESULT_OK before finishing,
 * which the withdraw screen turns into its own RESULT_OK and finish.
 */
package com.pribevan.creditcard.butler.activity;

import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.blankj.utilcode.util.TimeUtils;
import com.pribevan.creditcard.butler.R;
import com.pribevan.creditcard.butler.base.BaseActivity;
import com.pribevan.creditcard.butler.util.AmountFormatter;

/**
 * 提现结果页
 */
public class WithDrowResultActivity extends BaseActivity {

    private int withdrawAmount;
    private int txFee;
    private String currentTime;

    @Override
    protected void initData() {
        // Both extras are parsed with Integer.parseInt, so a missing or non-numeric value throws
        // from initData.
        withdrawAmount = Integer.parseInt(getIntent().getStringExtra("withDrowAmt"));
        txFee = Integer.parseInt(getIntent().getStringExtra("txFee"));
        currentTime = TimeUtils.getNowString();
    }

    @Override
    protected void initViews() {
        TextView withdrawAmountView = (TextView) findViewById(R.id.tv_withdrowAmt);
        TextView realAmountView = (TextView) findViewById(R.id.tv_realAmt);
        TextView timeView = (TextView) findViewById(R.id.tv_time);
        timeView.setText(currentTime);
        try {

            withdrawAmountView.setText(AmountFormatter.format(withdrawAmount) + "元");
            // The received amount is withdrawn minus fee without the zero floor used on the entry
            // screen; 10000 and 200 give 9800.
            realAmountView.setText(AmountFormatter.format(withdrawAmount - txFee) + "元");
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void setupToolbarTitle(TextView title) {
        title.setText("钱包提现");
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setResult(RESULT_OK);
                finish();
            }
        });
    }

    @Override
    protected View createContentView() {
        return inflateView(R.layout.activity_withdrow_result);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // RESULT_OK is set before finishing so the caller's onActivityResult closes the withdraw
        // screen as well.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            setResult(RESULT_OK);
            finish();
        }
        return super.onKeyDown(keyCode, event);

    }
}
