/*
 * Lists VIP levels fetched from the server and lets the user start an upgrade to any level above
 * the current one. loadVipLevels builds and signs a request and sends it through the shared
 * requestCallback. Its onSuccess refills vipItems, installs a fresh adapter and wires the click
 * rule. Pull-to-refresh and a successful upgrade result both call loadVipLevels again, and
 * hideLoading stops the refresh spinner. levelId carries the tapped level from the click handler
 * to onActivityResult.
 */
package com.pribevan.creditcard.butler.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.blankj.utilcode.util.SPUtils;
import com.pribevan.creditcard.butler.R;
import com.pribevan.creditcard.butler.listener.OnItemClickListener;
import com.pribevan.creditcard.butler.activity.PaymentUpgradeActivity;
import com.pribevan.creditcard.butler.adapter.VipAdapter;
import com.pribevan.creditcard.butler.net.ApiRequest;
import com.pribevan.creditcard.butler.net.RequestSigner;
import com.pribevan.creditcard.butler.base.BaseFragment;
import com.pribevan.creditcard.butler.model.RespVipModel;
import com.pribevan.creditcard.butler.model.base.BaseRequestModel;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class VipFragment extends BaseFragment {

    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;

    private List<RespVipModel.VipItem> vipItems;
    private SPUtils spUtils;
    /**
     * Null until the first upgrade row is tapped; onActivityResult stores whatever it holds under
     * "userLevelId".
     */
    private String levelId;

    @Override
    protected void initData() {
        spUtils = SPUtils.getInstance();
        vipItems = new ArrayList<>();
    }

    @Override
    protected void initViews(View v) {
        //VIP等级列表
        recyclerView = (RecyclerView) v.findViewById(R.id.recyclerView_vip);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);

        refreshLayout = (SwipeRefreshLayout) v.findViewById(R.id.swipeRefreshlayout);
        //设置向下拉多少出现刷新
        refreshLayout.setProgressViewOffset(true, -20, 100);
        refreshLayout.setColorSchemeResources(R.color.colorPrimary, R.color.colorPrimary, R.color.colorPrimary, R.color.colorPrimary);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadVipLevels();
            }
        });

        // First load when the view is built; later loads come from pull-to-refresh or from a
        // successful upgrade.
        loadVipLevels();
    }

    //vip列表请求
    private void loadVipLevels() {
        BaseRequestModel requestModel = new BaseRequestModel();
        // The user id is read from preferences on every load, so a changed id is picked up on the
        // next refresh.
        requestModel.setUserId(spUtils.getString("userId"));
        requestModel.setBusiNo("105");
        RequestSigner.signBaseRequest(requestModel);
        requestCallback.sendRequest(requestModel, getActivity());
    }

    /**
     * One callback instance serves the first load and every refresh, so its handlers always write
     * into the same vipItems list and recyclerView.
     */
    ApiRequest requestCallback =new ApiRequest(){
        @Override
        public void onSuccess(String json) {
            super.onSuccess(json);
            RespVipModel model = new Gson().fromJson(json, RespVipModel.class);

            final String userLevel = model.getUserLevel();
            List<RespVipModel.VipItem> lists = model.getLists();

            // vipItems is refilled in place rather than replaced, so the list the click handler
            // reads always holds the latest response.
            vipItems.clear();
            vipItems.addAll(lists);
            // Each response gets a new adapter built with the server's current user level
            // alongside the items.
            final VipAdapter adapter = new VipAdapter(vipItems, userLevel);

            recyclerView.setAdapter(adapter);
            adapter.notifyDataSetChanged();

            adapter.setOnItemOnClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(List<?> datas, int position) {
                    // Only rows above the current level open the upgrade screen. With userLevel
                    // "2" the bound is 1, so positions 0 and 1 do nothing and positions from 2
                    // onward start an upgrade; a non-numeric level throws NumberFormatException on
                    // tap.
                    if(position > Integer.parseInt(userLevel)-1) {
                        Intent intent = new Intent(getActivity(), PaymentUpgradeActivity.class);
                        RespVipModel.VipItem vipItem = vipItems.get(position);
                        levelId = vipItem.getLevelId();
                        intent.putExtra("vipItem", vipItem);
                        startActivityForResult(intent, 10);
                    }
                }
            });

        }

        @Override
        public void hideLoading() {
            super.hideLoading();
            // Stops the pull-to-refresh spinner whenever the request's loading phase ends.
            refreshLayout.setRefreshing(false);
        }

        @Override
        public void onFailure(String message) {
            super.onFailure(message);
        }

        @Override
        public void onErrorCode(String errCode, String errInfo) {
            super.onErrorCode(errCode, errInfo);
        }

        @Override
        public void showLoading() {
            super.showLoading();
        }
    };

    @Override
    protected View createView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflateView(R.layout.fragment_vip);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 10 matches the upgrade screen started from the click handler; on any other
        // code, or a result other than OK, nothing is reloaded or cached.
        if (requestCode == 10 && resultCode == Activity.RESULT_OK) {
            loadVipLevels();   //升级vip成功，刷新列表
            spUtils.put("userLevelId", levelId);  //再缓存本地
        }
    }
}
