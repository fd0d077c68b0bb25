/*
 * Shows one profit-share record that BenefitShareActivity passes in under the intent extra
 * accountItem. initData must run before initViews, because initViews reads every value from the
 * deserialized item: the amount, source user id, creation time, log id, and a label derived from
 * the type code.
 */
package com.pribevan.creditcard.butler.activity;

import android.view.View;
import android.widget.TextView;

import com.pribevan.creditcard.butler.R;
import com.pribevan.creditcard.butler.base.BaseActivity;
import com.pribevan.creditcard.butler.model.RespAccountRecordModel;
import com.pribevan.creditcard.butler.util.AmountFormatter;

public class BenefitShareDetailsActivity extends BaseActivity {
    private RespAccountRecordModel.AccountItem accountItem;

    @Override
    protected void initData() {
        accountItem = (RespAccountRecordModel.AccountItem) getIntent().getSerializableExtra("accountItem");
    }

    @Override
    protected void initViews() {
        TextView amt = (TextView) findViewById(R.id.tv_amt);
        TextView memo = (TextView) findViewById(R.id.tv_memo);
        TextView transType = (TextView) findViewById(R.id.tv_transType);
        TextView bookDt = (TextView) findViewById(R.id.tv_bookDt);
        TextView accountLogId = (TextView) findViewById(R.id.tv_accountLogId);

        try {
            // The amount is parsed as a whole number, formatted by AmountFormatter, and 元 is
            // appended; a non-numeric value is caught, and the amount view keeps its layout text.
            long temp = Long.parseLong(accountItem.getAmt());
            amt.setText(AmountFormatter.format(temp) + "元");
        } catch (Exception e) {
            e.printStackTrace();
        }
        memo.setText(accountItem.getSrcUserId());
        bookDt.setText(accountItem.getCreateTime());
        accountLogId.setText(accountItem.getAccountLogId());
        // Codes 0 to 3 get fixed labels, with 0 and 1 matching the spinner in
        // BenefitShareActivity; any other code leaves the type view as the layout set it.
        switch (accountItem.getTransType()) {
            case "0":
                transType.setText("升级分润");
                break;
            case "1":
                transType.setText("还款分润");
                break;
            case "2":
                transType.setText("钱包提现");
                break;
            case "3":
                transType.setText("银行卡验证");
                break;
            default:
                break;
        }
    }

    @Override
    protected void setupToolbarTitle(TextView title) {
        title.setText("账单详情");
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected View createContentView() {
        return inflateView(R.layout.activity_benefit_share_details);
    }
}
