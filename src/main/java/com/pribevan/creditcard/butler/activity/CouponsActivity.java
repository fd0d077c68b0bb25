/*
 * Shows the user's coupons and lottery information, loading both from the server each time the
 * screen resumes. Two separate ApiRequest instances keep the responses apart: bonusCallback fills
 * the lottery count and arms the rule icon, while couponsCallback refills the coupon list and
 * shows how many coupons there are. The coupon icon opens the lottery page in WebViewActivity,
 * using an address built from the stored userId and imei. Tapping a coupon checks the stored
 * userCertStatus at tap time, then either shows a toast or opens CreditCardListActivity.
 */
package com.pribevan.creditcard.butler.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.pribevan.creditcard.butler.R;
import com.pribevan.creditcard.butler.listener.OnItemClickListener;
import com.pribevan.creditcard.butler.adapter.CouponsAdapter;
import com.pribevan.creditcard.butler.base.BaseActivity;
import com.pribevan.creditcard.butler.model.RespCoupanModel;
import com.pribevan.creditcard.butler.model.base.BaseRequestModel;
import com.pribevan.creditcard.butler.net.ApiRequest;
import com.pribevan.creditcard.butler.net.RequestSigner;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class CouponsActivity extends BaseActivity {

    private RecyclerView couponsView;
    /**
     * Owned by the activity and shared with the adapter, so each response refills it in place.
     */
    private List<RespCoupanModel.CoupanItem> coupons;
    private TextView couponsCountView;
    private CouponsAdapter adapter;
    private TextView bonusCountView;
    private SPUtils spUtils;
    /**
     * Has no click action until the lottery response supplies the rule page.
     */
    private ImageView lotteryRuleIcon;

    @Override
    protected void initData() {
        spUtils = SPUtils.getInstance();
        coupons = new ArrayList<>();
    }

    @Override
    protected void initViews() {
        couponsView = (RecyclerView) findViewById(R.id.recyclerView_coupons);
        couponsCountView = (TextView) findViewById(R.id.tv_couponsCount);
        lotteryRuleIcon = (ImageView) findViewById(R.id.iv_lotteryrule);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        couponsView.setLayoutManager(linearLayoutManager);

        bonusCountView = (TextView) findViewById(R.id.tv_bonusCounts);

        ImageView couponIcon = (ImageView) findViewById(R.id.iv_coupon);
        couponIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The page address takes the stored userId and imei as path segments, read when
                // the icon is tapped.
                String url = "https://api.example/credit-pay-api/lottery/req/" + spUtils.getString("userId") + "/" + spUtils.getString("imei");
                Intent intent = new Intent();
                intent.putExtra("webViewUrl", url);
                intent.putExtra("title", "优惠券抽奖");
                intent.putExtra("noClose", true);
                intent.setClass(CouponsActivity.this, WebViewActivity.class);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void setupToolbarTitle(TextView title) {
        title.setText("我的优惠券");
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected View createContentView() {
        return inflateView(R.layout.activity_coupons);
    }

    /**
     * Sends business number 127 through bonusCallback; only that callback's onSuccess handles the
     * reply.
     */
    private void requestLotteryInfo() {
        spUtils = SPUtils.getInstance();
        BaseRequestModel baseRequestModel = new BaseRequestModel();
        baseRequestModel.setUserId(spUtils.getString("userId"));
        baseRequestModel.setBusiNo("127");
        RequestSigner.signBaseRequest(baseRequestModel);
        bonusCallback.sendRequest(baseRequestModel, this);
    }

    /**
     * Sends business number 122 through couponsCallback, kept apart from the lottery request so
     * each reply updates only its own views.
     */
    private void requestCoupons() {
        spUtils = SPUtils.getInstance();
        BaseRequestModel baseRequestModel = new BaseRequestModel();
        baseRequestModel.setUserId(spUtils.getString("userId"));
        baseRequestModel.setBusiNo("122");
        RequestSigner.signBaseRequest(baseRequestModel);
        couponsCallback.sendRequest(baseRequestModel, this);
    }

    ApiRequest bonusCallback = new ApiRequest() {
        @Override
        public void showLoading() {
            super.showLoading();
        }

        @Override
        public void hideLoading() {
            super.hideLoading();
        }

        @Override
        public void onSuccess(String response) {
            super.onSuccess(response);
            RespCoupanModel model = new Gson().fromJson(response, RespCoupanModel.class);
            bonusCountView.setText(model.getCount());
            // Final so the listener can capture it; each response replaces the listener, so the
            // icon always opens the most recent rule page.
            final String lotteryRule = model.getLotteryRule();
            lotteryRuleIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent();
                    intent.putExtra("webViewUrl", lotteryRule);
                    intent.putExtra("title", "抽奖说明");
                    intent.putExtra("noClose", true);
                    intent.setClass(CouponsActivity.this, WebViewActivity.class);
                    startActivity(intent);
                }
            });
        }

        @Override
        public void onErrorCode(String errCode, String errMsg) {
            super.onErrorCode(errCode, errMsg);
        }

        @Override
        public void onFailure(String errMsg) {
            super.onFailure(errMsg);
        }
    };


    ApiRequest couponsCallback = new ApiRequest() {
        @Override
        public void showLoading() {
            super.showLoading();
        }

        @Override
        public void hideLoading() {
            super.hideLoading();
        }

        @Override
        public void onSuccess(String response) {
            super.onSuccess(response);
            List<RespCoupanModel.CoupanItem> coupanItems = new Gson()
                    .fromJson(response, RespCoupanModel.class).getLists();

            // The count is the size of the returned list; for example, three items show 可用优惠券：3张.
            couponsCountView.setText("可用优惠券：" + coupanItems.size() + "张");

            // Cleared and refilled in place because the adapter holds this same list.
            coupons.clear();
            coupons.addAll(coupanItems);

            // The first response creates the adapter; later responses only notify it.
            if (adapter == null) {
                adapter = new CouponsAdapter(coupons);
                couponsView.setAdapter(adapter);
            } else {
                adapter.notifyDataSetChanged();
            }

            adapter.setOnItemOnClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(List<?> list, int position) {
                    String userCertStatus = spUtils.getString("userCertStatus");
                    // Status 0 and status 2 each get a toast; any other value, including an empty
                    // or missing one, opens the card list.
                    if (TextUtils.equals("0", userCertStatus)) {
                        ToastUtils.showShort("请先进行实名认证");
                    } else if (TextUtils.equals("2", userCertStatus)) {
                        ToastUtils.showShort("认证信息正在审核中，请耐心等待");
                    } else {
                        startActivity(new Intent(CouponsActivity.this, CreditCardListActivity.class));
                    }
                }
            });

        }

        @Override
        public void onErrorCode(String errCode, String errMsg) {
            super.onErrorCode(errCode, errMsg);
        }

        @Override
        public void onFailure(String errMsg) {
            super.onFailure(errMsg);
        }
    };

    @Override
    protected void onResume() {
        // Both requests run on every resume, so coming back from the lottery page or the card list
        // refreshes the count and the coupons; the replies may arrive in either order, since each
        // one writes only its own views.
        super.onResume();
        requestCoupons();
        requestLotteryInfo();
    }
}
