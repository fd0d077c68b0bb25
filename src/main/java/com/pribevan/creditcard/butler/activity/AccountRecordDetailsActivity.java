/*
 * Shows one wallet transaction received in the "accountItem" extra: the amount and balance
 * formatted from numeric strings, the memo, the time and the log ID. It also maps the transaction
 * type and direction codes to labels.
 */
package com.pribevan.creditcard.butler.activity;

import android.view.View;
import android.widget.TextView;

import com.pribevan.creditcard.butler.R;
import com.pribevan.creditcard.butler.base.BaseActivity;
import com.pribevan.creditcard.butler.util.AmountFormatter;
import com.pribevan.creditcard.butler.model.RespAccountRecordModel;

/**
 * 交易明细详情
 */
public class AccountRecordDetailsActivity extends BaseActivity {
    /**
     * Set from the intent in initData and read by initViews.
     */
    private RespAccountRecordModel.AccountItem accountItem;

    @Override
    protected void initData() {
        accountItem= (RespAccountRecordModel.AccountItem) getIntent().getSerializableExtra("accountItem");
    }

    @Override
    protected void initViews() {
        TextView tvDcFlag=(TextView)findViewById(R.id.tv_dcFlag);
        TextView tvAmt=(TextView)findViewById(R.id.tv_amt);
        TextView tv_available=(TextView)findViewById(R.id.tv_available);
        TextView tvTransType=(TextView)findViewById(R.id.tv_transType);
        TextView tvBookDt=(TextView)findViewById(R.id.tv_bookDt);
        TextView tvAccountLogId=(TextView)findViewById(R.id.tv_accountLogId);
        TextView tvMemo=(TextView)findViewById(R.id.tv_memo);
        // Both amounts are parsed as long and formatted by AmountFormatter. A non-numeric value
        // throws, and the exception is caught. If the first parse fails, neither amount view is
        // set.
        try {
            tvAmt.setText(AmountFormatter.format(Long.parseLong(accountItem.getAmt()))+"元");
            tv_available.setText(AmountFormatter.format(Long.parseLong(accountItem.getAvailable()))+"元");
        } catch (Exception e) {
            e.printStackTrace();
        }
        tvMemo.setText(accountItem.getMemo());
        tvBookDt.setText(accountItem.getCreateTime());
        tvAccountLogId.setText(accountItem.getAccountLogId());

        // Codes "0" to "3" map to labels. Any other code leaves the view with its layout text.
        switch (accountItem.getTransType()){
            case "0":
                tvTransType.setText("升级分润");
                break;
            case "1":
                tvTransType.setText("还款分润");
                break;
            case "2":
                tvTransType.setText("钱包提现");
                break;
            case "3":
                tvTransType.setText("其他");
                break;
        }

        // "0" is income and "1" spending, the same codes as the list filter on the record screen.
        switch (accountItem.getDcFlag()){
            case "0":
                tvDcFlag.setText("收入金额");
                break;
            case "1":
                tvDcFlag.setText("支出金额");
                break;
        }
    }

    @Override
    protected void setupToolbarTitle(TextView tvTitle) {
        tvTitle.setText("钱包收支");
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected View createContentView() {
        return inflateView(R.layout.activity_account_record_details);
    }

}
