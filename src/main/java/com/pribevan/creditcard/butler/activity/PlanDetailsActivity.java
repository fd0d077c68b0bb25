/*
 * Loads the items of one repayment plan, groups them by plan date into a list that stays expanded,
 * and offers deletion for a current plan. The details request and the delete-check request use the
 * same request model and signer and differ only in busiNo. The delete check returns a count of
 * remaining terminations. When that count is non-zero, planId and the reply model go to
 * DeletePlanActivity. A RESULT_OK from that screen is passed on to this activity's caller, and
 * this screen closes too.
 */
package com.pribevan.creditcard.butler.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.pribevan.creditcard.butler.R;
import com.pribevan.creditcard.butler.adapter.PlanDetailsExpandableAdapter;
import com.pribevan.creditcard.butler.base.BaseActivity;
import com.pribevan.creditcard.butler.bean.ExpandablePlanDetailsBean;
import com.pribevan.creditcard.butler.model.ReqPlanDetailsModel;
import com.pribevan.creditcard.butler.model.RespGetPlanFeeModel;
import com.pribevan.creditcard.butler.model.RespPlanDetailsModel;
import com.pribevan.creditcard.butler.net.ApiRequest;
import com.pribevan.creditcard.butler.net.RequestSigner;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * 计划详情
 */

public class PlanDetailsActivity extends BaseActivity {

    private ExpandableListView listView;

    private List<ExpandablePlanDetailsBean> groups;
    private PlanDetailsExpandableAdapter adapter;

    private SPUtils spUtils;
    private String planId;
    private boolean isCurrent;

    @Override
    protected void initData() {

        spUtils = SPUtils.getInstance();
        planId = getIntent().getStringExtra("planId");
        // A missing extra counts as not current, which hides the delete button.
        isCurrent = getIntent().getBooleanExtra("isCurrent",false);
        groups = new ArrayList<ExpandablePlanDetailsBean>();
    }

    @Override
    protected void initViews() {

        listView = (ExpandableListView) findViewById(R.id.expandableListView_planDetails);
        Button deleteButton = (Button) findViewById(R.id.btn_deletePlan);

        if(isCurrent){
            deleteButton.setVisibility(View.VISIBLE);
        }else{
            deleteButton.setVisibility(View.GONE);
        }

        // The listener is attached even when the button is GONE, but a gone view cannot be
        // clicked.
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestDeletePlan();
            }
        });
        // Sent last in initViews, after listView is assigned, because showPlanList uses listView
        // when the reply arrives.
        requestPlanDetails();
    }

    @Override
    protected void setupToolbarTitle(TextView title) {

        title.setText("计划详情");
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected View createContentView() {
        return inflateView(R.layout.activity_plandetails);
    }

    private void requestPlanDetails() {

        ReqPlanDetailsModel reqModel = new ReqPlanDetailsModel();
        reqModel.setPlanId(planId);
        reqModel.setUserId(spUtils.getString("userId"));
        reqModel.setBusiNo("109");

        RequestSigner.signPlanDetails(reqModel);
        planListCallback.sendRequest(reqModel, this);
    }

    ApiRequest planListCallback = new ApiRequest() {
        @Override
        public void onSuccess(String msg) {
            super.onSuccess(msg);
            //获取数据后，刷新adapter
            RespPlanDetailsModel respModel = new Gson().fromJson(msg, RespPlanDetailsModel.class);
            List<RespPlanDetailsModel.PlanItem> list = respModel.getLists();
            // showPlanList iterates the list directly, so the reply must contain one.
            showPlanList(list);
        }

        @Override
        public void onErrorCode(String code, String msg) {
            super.onErrorCode(code, msg);
        }

        @Override
        public void onFailure(String msg) {
            super.onFailure(msg);
        }

        @Override
        public void showLoading() {
            super.showLoading();
        }

        @Override
        public void hideLoading() {
            super.hideLoading();
        }
    };

    private void showPlanList(List<RespPlanDetailsModel.PlanItem> list) {

        // groups is the same list instance the adapter holds. Clearing and refilling it, then
        // calling notifyDataSetChanged, refreshes the view without building a new adapter.
        groups.clear();
        for (RespPlanDetailsModel.PlanItem item : list) {

            boolean groupExists = false;
            ExpandablePlanDetailsBean group = null;

            // A linear search over the existing groups. Items with the same planDt join one group
            // even if they are not adjacent, and groups keep the order in which each date first
            // appears. Dates A, B, A give group A with two items and group B with one.
            for (ExpandablePlanDetailsBean bean : groups) {
                if (bean.groupItem.equals(item.getPlanDt())) {
                    groupExists = true;
                    group = bean;
                    break;
                }
            }
            if (groupExists) {
                group.childList.add(item);
            } else {
                group = new ExpandablePlanDetailsBean();
                group.groupItem = item.getPlanDt();
                group.childList = new ArrayList<RespPlanDetailsModel.PlanItem>();
                group.childList.add(item);
                groups.add(group);
            }
        }

        // The adapter is created only on the first load. Later loads reuse it through
        // notifyDataSetChanged.
        if (adapter == null) {
            adapter = new PlanDetailsExpandableAdapter(this, groups);
            listView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
        listView.setGroupIndicator(null);

        // Every group is expanded right after loading. Together with the group click handler
        // below, this keeps all children visible.
        int groupCount = listView.getCount();
        for (int i = 0; i < groupCount; i++) {
            listView.expandGroup(i);
        }

        listView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // Returning true consumes the group click, so the user cannot collapse a group.
                return true;
            }
        });
    }

    private void requestDeletePlan() {

        ReqPlanDetailsModel reqModel = new ReqPlanDetailsModel();
        reqModel.setPlanId(planId);
        reqModel.setUserId(spUtils.getString("userId"));
        // Only busiNo differs from the details request. The same model and signer are reused.
        reqModel.setBusiNo("142");

        RequestSigner.signPlanDetails(reqModel);
        planFeeCallback.sendRequest(reqModel, this);
    }

    ApiRequest planFeeCallback = new ApiRequest() {
        @Override
        public void onSuccess(String msg) {
            super.onSuccess(msg);
            RespGetPlanFeeModel respModel = new Gson().fromJson(msg, RespGetPlanFeeModel.class);

            // A close count of 0 means this month's terminations are used up, so the user only
            // sees a toast and is not taken further.
            if(Integer.parseInt(respModel.getClosePlanCount())==0){
                ToastUtils.showLong("本月终止次数已用完！");

            }else{
                Intent intent = new Intent(PlanDetailsActivity.this,DeletePlanActivity.class);
                intent.putExtra("planId",planId);
                intent.putExtra("model", respModel);

                // Request code 100 must match the check in onActivityResult.
                startActivityForResult(intent,100);
            }

        }

        @Override
        public void onErrorCode(String code, String msg) {
            super.onErrorCode(code, msg);
        }

        @Override
        public void onFailure(String msg) {
            super.onFailure(msg);
        }

        @Override
        public void showLoading() {
            super.showLoading();
        }

        @Override
        public void hideLoading() {
            super.hideLoading();
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Passes the deletion's success back to this screen's caller and closes, since the plan
        // shown here no longer applies.
        if(requestCode == 100 && resultCode == RESULT_OK) {

            PlanDetailsActivity.this.setResult(RESULT_OK);
            finish();
        }
    }
}
