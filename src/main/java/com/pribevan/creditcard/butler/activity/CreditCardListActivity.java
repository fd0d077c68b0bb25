/*
 * Lists the user's credit cards from request "103", reloading on pull-to-refresh and after child
 * screens report success. The add button opens CreditCardBankActivity with type "1" under request
 * code 100. Tapping a card opens RepaymentPlanActivity with that card and the reply's tyCount
 * under code 101. Each reply clears and refills cardList, which the adapter holds, and hideLoading
 * also stops the refresh spinner.
 */
package com.pribevan.creditcard.butler.activity;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.pribevan.creditcard.butler.R;
import com.pribevan.creditcard.butler.listener.OnItemClickListener;
import com.pribevan.creditcard.butler.adapter.CreditCardListAdapter;
import com.pribevan.creditcard.butler.net.ApiRequest;
import com.pribevan.creditcard.butler.net.RequestSigner;
import com.pribevan.creditcard.butler.base.BaseActivity;
import com.pribevan.creditcard.butler.model.RespCreditCardListModel;
import com.pribevan.creditcard.butler.model.base.BaseRequestModel;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class CreditCardListActivity extends BaseActivity{
    private SPUtils spUtils;
    private RecyclerView recyclerView;
    /**
     * Held by cardListAdapter once created; replies clear and refill it in place rather than
     * replacing it.
     */
    private List<RespCreditCardListModel.CreditCardItem> cardList;
    private CreditCardListAdapter cardListAdapter;
    private SwipeRefreshLayout refreshLayout;
    @Override
    protected void initData() {
        spUtils = SPUtils.getInstance();
        cardList = new ArrayList<>();
    }

    @Override
    protected void initViews() {
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        TextView addCardView = (TextView) findViewById(R.id.tv_addCard);
        LinearLayoutManager manager = new LinearLayoutManager(CreditCardListActivity.this);
        recyclerView.setLayoutManager(manager);
        addCardView.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CreditCardListActivity.this,
                        CreditCardBankActivity.class);
                intent.putExtra("type","1");
                // Sets the "isAddCreditCard" flag in SPUtils before the bank list opens.
                spUtils.put("isAddCreditCard",true);
                startActivityForResult(intent, 100); //跳到增加信用卡列表
            }
        });
        //设置SwipeRefreshLayout下拉刷新
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshlayout);
        //设置样式刷新显示的位置
        refreshLayout.setProgressViewOffset(true, -20, 100);
        //设置SwipeRefreshLayout颜色变化
        refreshLayout.setColorSchemeResources(R.color.colorPrimary, R.color.colorPrimary,
                R.color.colorPrimary, R.color.colorPrimary);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                requestCreditCards();
            }
        });
        // First load; later loads come from pull-to-refresh and from onActivityResult.
        requestCreditCards();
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
        return inflateView(R.layout.activity_creditcard_list);
    }

    ApiRequest requestCallback = new ApiRequest() {
        @Override
        public void onSuccess(String data) {
            super.onSuccess(data);
            final RespCreditCardListModel respCreditCardListModel = new Gson().fromJson(data, RespCreditCardListModel.class);
            // Cleared before the branch, so a count of "0" empties whatever list was shown before.
            cardList.clear();
            // The count is compared as the string "0"; any other value, null included, takes the
            // else branch and adds getLists().
            if ("0".equals(respCreditCardListModel.getCount())){
                //当前没有信用卡
                ToastUtils.showLong("当前没有信用卡，请添加");
                // If no adapter exists yet, nothing is created here and the list simply stays
                // unset.
                if (cardListAdapter != null)
                    cardListAdapter.notifyDataSetChanged();
            } else {
                //当前有信用卡
                List<RespCreditCardListModel.CreditCardItem> lists = respCreditCardListModel.getLists();
                 cardList.addAll(lists);
                if(cardListAdapter == null){
                    cardListAdapter = new CreditCardListAdapter(cardList);
                    recyclerView.setAdapter(cardListAdapter);
                }else {
                    cardListAdapter.notifyDataSetChanged();
                }

                // A new listener is attached on every reply; it captures that reply's model, so
                // tyCount always comes from the latest load.
                cardListAdapter.setOnItemOnClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(List<?> lists, int position) {
                        //查看计划
                        Intent intent = new Intent(CreditCardListActivity.this,
                                RepaymentPlanActivity.class);
                        // position indexes cardList, the same list the adapter shows.
                        intent.putExtra("model", cardList.get(position));
                        intent.putExtra("tyCount", respCreditCardListModel.getTyCount());
                        startActivityForResult(intent,101);
                    }
                });
            }



        }

        @Override
        public void showLoading() {
            super.showLoading();
        }

        @Override
        public void hideLoading() {
            super.hideLoading();
            // Clearing the spinner here covers both the pull-to-refresh case and the first load.
            refreshLayout.setRefreshing(false);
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
    //初始化网络请求
    private void requestCreditCards() {
        spUtils = SPUtils.getInstance();
        BaseRequestModel model = new BaseRequestModel();
        model.setUserId(spUtils.getString("userId"));
        model.setBusiNo("103");
        RequestSigner.signBaseRequest(model);
        requestCallback.sendRequest(model, this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A successful add (code 100) or a successful return from the plan screen (code 101) both
        // reload the list.
        if(requestCode == 100 && resultCode == RESULT_OK){
            requestCreditCards();
        }
        if(requestCode == 101 && resultCode == RESULT_OK){
            requestCreditCards();
        }
    }
}
