/*
 * Home screen fragment that shows a rotating banner, four shortcut tiles and a summary of
 * completed repayment plans. createView inflates the layout and wires pull-to-refresh, and
 * initViews binds the tiles and the banner. Both onResume and a pull gesture call
 * loadCompletedPlans, which builds and signs a request and sends it through the shared
 * planCallback. That callback parses the JSON reply into the plan count and amount views and stops
 * the spinner in hideLoading. Tile and banner clicks read user state from the SPUtils cache, and
 * the certification status string decides whether a dialog, a toast or the card list follows.
 */
package com.pribevan.creditcard.butler.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.pribevan.creditcard.butler.R;
import com.pribevan.creditcard.butler.activity.CreditCardListActivity;
import com.pribevan.creditcard.butler.activity.RealNameAuthenticationActivity;
import com.pribevan.creditcard.butler.activity.ShareActivity;
import com.pribevan.creditcard.butler.activity.WebViewActivity;
import com.pribevan.creditcard.butler.net.ApiRequest;
import com.pribevan.creditcard.butler.net.RequestSigner;
import com.pribevan.creditcard.butler.base.BaseFragment;
import com.pribevan.creditcard.butler.manager.BannerImageLoader;
import com.pribevan.creditcard.butler.util.AmountFormatter;
import com.pribevan.creditcard.butler.util.DialogUtils;
import com.pribevan.creditcard.butler.model.RespUserCompletePlanModel;
import com.pribevan.creditcard.butler.model.base.BaseRequestModel;
import com.pribevan.creditcard.butler.weight.MyColorArcProgressBar;
import com.google.gson.Gson;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements View.OnClickListener so the four tiles bound in initViews all route to the single
 * onClick switch below.
 */
public class HomeFragment extends BaseFragment implements View.OnClickListener {

    private View rootView;
    private TextView planCountView;
    private TextView amountView;
    private SwipeRefreshLayout refreshLayout;
    private MyColorArcProgressBar progressBar;
    /**
     * Default SPUtils store, read by string key for userId, userCertStatus, imei and the web URLs;
     * nothing in this class writes to it.
     */
    private SPUtils userCache;
    private final int refreshDelay = 2000;

    @Override
    protected void initData() {
        userCache = SPUtils.getInstance();
    }

    @Override
    protected void initViews(View view) {
        // The banner gets its own click listener with its own position switch, separate from the
        // tile switch in onClick.
        initBanner(view);

        RelativeLayout repaymentLayout = (RelativeLayout) view.findViewById(R.id.repayment_rly);
        planCountView = (TextView) view.findViewById(R.id.tv_plan);
        amountView = (TextView) view.findViewById(R.id.tv_amt);
        RelativeLayout creditLayout = (RelativeLayout) view.findViewById(R.id.rly_credit);
        RelativeLayout loanLayout = (RelativeLayout) view.findViewById(R.id.rly_loan);
        RelativeLayout shareLayout = (RelativeLayout) view.findViewById(R.id.rly_share);

        // All four tiles share this fragment as listener and onClick tells them apart by view id,
        // so a new tile needs both a registration here and a case there.
        repaymentLayout.setOnClickListener(this);
        loanLayout.setOnClickListener(this);
        creditLayout.setOnClickListener(this);
        shareLayout.setOnClickListener(this);
    }

    private void initBanner(View view) {
        // The order of adds fixes the click positions: banner1 is position 0 and banner4 is
        // position 3 in the listener below.
        List<Integer> images = new ArrayList<Integer>();
        images.add(R.drawable.home_banner1);
        images.add(R.drawable.home_banner2);
        images.add(R.drawable.home_banner3);
        images.add(R.drawable.home_banner4);

        Banner banner = (Banner) view.findViewById(R.id.banner);
        banner.setBannerStyle(0);
        banner.setImageLoader(new BannerImageLoader());
        banner.setImages(images);
        banner.setBannerAnimation(Transformer.Default);
        // Autoplay advances every 3000 ms; start() comes after the settings so the banner begins
        // with this configuration.
        banner.isAutoPlay(true);
        banner.setDelayTime(3000);
        banner.setIndicatorGravity(6);
        banner.start();
        banner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                Intent intent = new Intent();
                // Position 0 repeats the certification gate of the repayment tile, 1 opens sharing
                // and 3 opens the lottery web page; any other position does nothing.
                switch (position){
                    case 0:
                        // Status "0" offers real-name authentication and "2" only shows a
                        // pending-review toast. Any other value, including a missing one, fails
                        // both equals checks and opens the credit card list.
                        String userCertStatus = userCache.getString("userCertStatus");
                        if(TextUtils.equals("0",userCertStatus)){
                            // The listener handed to DialogUtils is the only code on this path
                            // that starts an activity, namely RealNameAuthenticationActivity.
                            DialogUtils.showDialog(getActivity(),"","还没有进行实名认证，立即填写？","现在就去","稍后再说", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    Intent intent = new Intent(getActivity(),RealNameAuthenticationActivity.class);
                                    startActivity(intent);
                                }
                            });
                        }else if(TextUtils.equals("2",userCertStatus)){
                            ToastUtils.showShort("认证信息正在审核中，请耐心等待");
                        }else {
                            intent.setClass(getActivity(),CreditCardListActivity.class);
                            startActivity(intent);
                        }
                        break;
                    case 1:
                        intent = new Intent(getActivity(),ShareActivity.class);
                        startActivity(intent);
                        break;
                    case 3:
                        // The page address takes the cached userId and imei as path segments;
                        // noClose is sent as true to WebViewActivity together with the title.
                        intent.putExtra("webViewUrl","https://pay.example/credit-pay-api/lottery/req/"+ userCache.getString("userId")+ "/" +userCache.getString("imei"));
                        intent.putExtra("title","优惠券抽奖");
                        intent.putExtra("noClose",true);
                        intent.setClass(getActivity(),WebViewActivity.class);
                        startActivity(intent);
                        break;
                }
            }
        });
    }
    private void showPlan(RespUserCompletePlanModel respBean) {

    }

    @Override
    protected View createView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The refresh layout is found and wired here, before the view is returned, so the swipe
        // gesture works once the view is attached; initViews binds the remaining children.
        rootView = inflateView(R.layout.fragment_main);
        refreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipeRefreshlayout);
        // The first argument enables scaling of the spinner, which travels from -20 px to 100 px.
        refreshLayout.setProgressViewOffset(true, -20, 100);
        refreshLayout.setColorSchemeResources(R.color.colorPrimary, R.color.colorPrimary, R.color.colorPrimary, R.color.colorPrimary);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull triggers the same network load as onResume; the spinner is stopped only
                // by planCallback.hideLoading.
                loadCompletedPlans();
            }
        });
        return rootView;
    }

    @Override
    public void onClick(View v) {
        // One Intent serves the web-view branches, which fill extras and then set the class; the
        // share branch replaces it with a new one.
        Intent intent = new Intent();
        switch (v.getId()) {
            // Same certification gate as banner position 0 and MyFragment's bank card row, so a
            // change to the status rules must be made in each place.
            case R.id.repayment_rly://信用卡还款
                String userCertStatus = userCache.getString("userCertStatus");
                if(TextUtils.equals("0",userCertStatus)){
                    DialogUtils.showDialog(getActivity(),"","还没有进行实名认证，立即填写？","现在就去","稍后再说", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent = new Intent(getActivity(),RealNameAuthenticationActivity.class);
                            startActivity(intent);
                        }
                    });
                }else if(TextUtils.equals("2",userCertStatus)){
                    ToastUtils.showShort("认证信息正在审核中，请耐心等待");
                }else {
                    intent.setClass(getActivity(),CreditCardListActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.rly_credit:
                // The target URL is whatever the cache holds under creditUrl; WebViewActivity
                // receives it with a fixed title.
                intent.putExtra("webViewUrl",userCache.getString("creditUrl"));
                intent.putExtra("title","信用卡申请");
                intent.setClass(getActivity(),WebViewActivity.class);
                startActivity(intent);
                break;
            case R.id.rly_loan://贷款办理
                intent.putExtra("webViewUrl",userCache.getString("loanUrl"));
                intent.putExtra("title","贷款办理");
                intent.setClass(getActivity(),WebViewActivity.class);
                startActivity(intent);
                break;
            case R.id.rly_share:
                intent = new Intent(getActivity(),ShareActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    private void loadCompletedPlans() {
        // Fetches the SPUtils instance again, so this method does not depend on userCache having
        // been set by initData.
        userCache = SPUtils.getInstance();
        BaseRequestModel reqBean = new BaseRequestModel();
        reqBean.setUserId(userCache.getString("userId"));
        reqBean.setBusiNo("137");
        // Signing runs last, after userId and busiNo are set, so both are in place when
        // RequestSigner processes the request.
        RequestSigner.signBaseRequest(reqBean);
        // The host activity is passed with the request; the reply is handled by the planCallback
        // overrides below.
        planCallback.sendRequest(reqBean,getActivity());
    }
    /**
     * One ApiRequest instance is kept in a field and reused for every load, so each refresh, from
     * resume or from a pull, updates the same two views.
     */
    ApiRequest planCallback = new ApiRequest() {
        @Override
        public void onSuccess(String data) {
            super.onSuccess(data);

            Gson gson = new Gson();
            // The reply body is mapped onto RespUserCompletePlanModel; overPlanCount goes straight
            // to its view while overPlanAmt is parsed as a long below.
            RespUserCompletePlanModel planSummary = gson.fromJson(data,RespUserCompletePlanModel.class);

            planCountView.setText(planSummary.getOverPlanCount());
            // overPlanAmt must be a whole-number string. A null or non-numeric value throws inside
            // this try and leaves the previous amount shown; hideLoading has already stopped the
            // spinner.
            try{
                amountView.setText( "￥"+ AmountFormatter.format(Long.parseLong(planSummary.getOverPlanAmt())));
            }catch (Exception e){e.printStackTrace();}
        }
        @Override
        public void hideLoading() {
            super.hideLoading();
            // Runs on every outcome, so a failed or refused refresh also stops the spinner.
            refreshLayout.setRefreshing(false);
        }

        @Override
        public void onFailure(String msg) {
            // Only delegates to ApiRequest's handling; no view of this fragment is touched here.
            super.onFailure(msg);
        }

        @Override
        public void onErrorCode(String code, String msg) {
            super.onErrorCode(code, msg);
        }

        @Override
        public void showLoading() {
            super.showLoading();
        }
    };

    @Override
    public void onResume() {
        super.onResume();

        // Runs on every resume, so coming back from any screen opened from here reloads the plan
        // summary.
        loadCompletedPlans();
    }
}
