/*
 * Shows the list of banks returned by request "106" in a two-column grid, with a count line and an
 * optional tip. The "type" extra goes into the request and also decides what a tap does. Type "1"
 * opens AddCreditCardInfoActivity with the bank's name and number. Any other type stores the bank
 * in SPUtils and opens ProvinceListActivity. Both are started with request code 100, and an OK
 * result finishes this screen with RESULT_OK, so success passes back up to its own caller.
 */
package com.pribevan.creditcard.butler.activity;

import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.StringUtils;
import com.pribevan.creditcard.butler.R;
import com.pribevan.creditcard.butler.listener.OnItemClickListener;
import com.pribevan.creditcard.butler.adapter.AddCreditCardAdapter;
import com.pribevan.creditcard.butler.net.ApiRequest;
import com.pribevan.creditcard.butler.net.RequestSigner;
import com.pribevan.creditcard.butler.base.BaseActivity;
import com.pribevan.creditcard.butler.model.ReqBankCardListModel;
import com.pribevan.creditcard.butler.model.RespBankListModel;
import com.google.gson.Gson;

import java.util.List;

/**
 * 类描述：银行列表
 */
public class CreditCardBankActivity extends BaseActivity{
    private SPUtils spUtils;
    private RecyclerView recyclerView;
    private TextView bankCountView;
    /**
     * Value "1" sends taps to the card info screen; any other value, null included, takes the
     * province route.
     */
    private String cardType;
    private TextView addCardTipView;
    @Override
    protected void initData() {
        spUtils = SPUtils.getInstance();
        cardType = getIntent().getStringExtra("type");
    }

    @Override
    protected void initViews() {
        // The request is sent before the views below are looked up; onSuccess writes to
        // bankCountView, addCardTipView and recyclerView, so they must be assigned by the time the
        // reply is handled.
        requestBanks();

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        bankCountView = (TextView) findViewById(R.id.tv_bankCount);
        addCardTipView = (TextView) findViewById(R.id.tv_des);
    }

    @Override
    protected void setupToolbarTitle(TextView toolbarTitle) {
        toolbarTitle.setText("");
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected View createContentView() {
        return inflateView(R.layout.activity_add_creditcard);
    }

    ApiRequest requestCallback = new ApiRequest() {
        @Override
        public void onSuccess(String data) {
            super.onSuccess(data);
            RespBankListModel respBankListModel = new Gson().fromJson(data, RespBankListModel.class);
            List<RespBankListModel.BankItem> banks = respBankListModel.getLists();
            // The count from the reply is shown followed by a fixed text.
            bankCountView.setText(respBankListModel.getCount()+"家银行，点击添加");

            String addCardLotteryCount = respBankListModel.getAddCardLotteryCount();
            // The tip shows only for a non-empty count other than "0": "2" shows it, while null,
            // "" or "0" hide it.
            if(!TextUtils.isEmpty(addCardLotteryCount) && !TextUtils.equals("0", addCardLotteryCount)){
                addCardTipView.setVisibility(View.VISIBLE);
                addCardTipView.setText("每成功添加一张卡片，获赠抵扣劵抽奖机会"+ addCardLotteryCount);
            }else{
                addCardTipView.setVisibility(View.GONE);
            }
            // Each reply builds a fresh grid layout manager and adapter from this response's bank
            // list.
            showBankList(banks);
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

        @Override
        public void onErrorCode(String code, String message) {
            super.onErrorCode(code, message);
        }
    };
    private void showBankList(final List<RespBankListModel.BankItem> banks) {
        GridLayoutManager  layoutManager = new GridLayoutManager(this,2);
        recyclerView.setLayoutManager(layoutManager);
        final AddCreditCardAdapter adapter = new AddCreditCardAdapter(banks);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemOnClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(List<?> lists, int position) {
                // Compared with StringUtils.equals, so a null cardType falls into the else branch.
                if(StringUtils.equals("1", cardType)){
                    //信用卡
                Intent intent = new Intent(CreditCardBankActivity.this,
                        AddCreditCardInfoActivity.class);
                intent.putExtra("creditCardName", banks.get(position).getBankNm());
                intent.putExtra("creditCardNo", banks.get(position).getBankNo());
                startActivityForResult(intent, 100);
                }else {
                    // On this route the chosen bank goes through the SPUtils keys "bankNo" and
                    // "bankName" rather than intent extras.
                    spUtils.put("bankNo", banks.get(position).getBankNo());
                    spUtils.put("bankName", banks.get(position).getBankNm());
                    Intent intent = new Intent(CreditCardBankActivity.this,
                            ProvinceListActivity.class);
                    // Uses the same request code 100 as the card info route, so onActivityResult
                    // treats both routes alike.
                    startActivityForResult(intent, 100);
                }

            }
        });
    }

    //初始化网络请求
    private void requestBanks() {
        spUtils = SPUtils.getInstance();
        ReqBankCardListModel model = new ReqBankCardListModel();
        model.setUserId(spUtils.getString("userId"));
        model.setBusiNo("106");
        // cardType is sent as read from the intent, even when the extra was absent.
        model.setType(cardType);
        RequestSigner.signBankCardList(model);
        requestCallback.sendRequest(model, this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes success back to this screen's caller and closes it, so the user returns past the
        // bank list.
        if(requestCode == 100 && resultCode == RESULT_OK){
            setResult(RESULT_OK);
            finish();
        }
    }
}
