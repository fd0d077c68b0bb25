/*
 * Shows a preview of a plan for the card whose cardId arrives in the Intent, and lets the user run
 * that plan. initData must run before requestPlanPreview because that request reads cardId and
 * prefs. searchPlanCallback parses the response: it keeps planId, totals the amounts of items
 * whose type is "1", and hands the items to showPlanList. showPlanList groups the items by plan
 * date into an always-expanded list. The button sends planId back through generatePlan, and
 * executePlanCallback closes the screen with a result code the caller can read.
 */
package com.pribevan.creditcard.butler.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.SPUtils;
import com.pribevan.creditcard.butler.R;
import com.pribevan.creditcard.butler.adapter.PlanPreviewExpandableAdapter;
import com.pribevan.creditcard.butler.net.ApiRequest;
import com.pribevan.creditcard.butler.net.RequestSigner;
import com.pribevan.creditcard.butler.base.BaseActivity;
import com.pribevan.creditcard.butler.bean.ExpandablePlanPreviewBean;
import com.pribevan.creditcard.butler.util.AmountFormatter;
import com.pribevan.creditcard.butler.model.ReqGeneratePlanModel;
import com.pribevan.creditcard.butler.model.ReqSearchPlanModel;
import com.pribevan.creditcard.butler.model.RespExperienceModel;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class ExperiencePlanActivity extends BaseActivity implements View.OnClickListener{
    private TextView amountView ;
    private ExpandableListView planListView;

    /**
     * Backing list shared with planAdapter; showPlanList clears and refills this same instance
     * rather than replacing it, so the adapter keeps seeing the current groups.
     */
    private List<ExpandablePlanPreviewBean> planItems;
    private PlanPreviewExpandableAdapter planAdapter;
    /**
     * Set only by searchPlanCallback.onSuccess; the execute button sends whatever value it holds
     * when clicked.
     */
    private String planId ;
    private String cardId ;
    private SPUtils prefs ;

    @Override
    protected void initData() {
        this.cardId = this.getIntent().getStringExtra("cardId") ;
        this.prefs = SPUtils.getInstance() ;
        this.planItems = new ArrayList<ExpandablePlanPreviewBean>() ;

    }

    @Override
    protected void initViews() {
        this.amountView = (TextView)this.findViewById(R.id.tv_planAmt) ;
        Button executePlanButton = (Button)this.findViewById(R.id.btn_executePlan) ;
        this.planListView = (ExpandableListView)this.findViewById(R.id.expandableListView) ;
        requestPlanPreview();
        executePlanButton.setOnClickListener(this);
    }


    @Override
    protected void setupToolbarTitle(TextView toolbarTitle) {
        toolbarTitle.setText("计划体验");
        this.toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected View createContentView() {
        return inflateView(R.layout.activity_experience_plan);
    }


    /**
     * Builds the search request from cardId and the stored userId plus the fixed busiNo "140",
     * signs it, and sends it; the response arrives in searchPlanCallback.
     */
    public void requestPlanPreview() {
        ReqSearchPlanModel params = new ReqSearchPlanModel() ;
        params.setCardId(this.cardId);
        params.setUserId(this.prefs.getString("userId"));
        params.setBusiNo("140");
        RequestSigner.signSearchPlanByCard(params);
        searchPlanCallback.sendRequest(params,this);
    }

    ApiRequest searchPlanCallback = new ApiRequest() {
        @Override
        public void onSuccess(String result) {
            super.onSuccess(result);
            Gson gson = new Gson() ;
            RespExperienceModel model = gson.fromJson(result,RespExperienceModel.class) ;
            // Stored in the field so a later click on the execute button can send it in
            // generatePlan.
            planId = model.getPlanId() ;
            // Only items with type "1" add to the total: items of type "1" with amounts "300" and
            // "200" plus one of type "2" with "100" give 500.
            long planAmt = 0 ;
            List<RespExperienceModel.ExperienceItem> experienceItems = model.getLists() ;
            if(experienceItems !=null){
                for (int i = 0; i < experienceItems.size(); i++) {
                    if(StringUtils.equals("1",experienceItems.get(i).getType())){
                        // Amounts are parsed as whole numbers; a non-numeric amount throws here,
                        // ending onSuccess before the list or total is shown.
                        planAmt+= Long.parseLong(experienceItems.get(i).getAmount()) ;
                    }
                }
                // Runs only for a non-null list; with a null list the total below still shows 0.
                showPlanList(experienceItems);
            }
            try {

                // The formatted total is followed by the yuan unit; any exception from the
                // formatter or setText is caught and printed, leaving the old text.
                amountView.setText(AmountFormatter.format(planAmt) + "元");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onErrorCode(String errorCode, String message) {
            super.onErrorCode(errorCode, message);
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
    } ;

    /**
     * Sends planId with the stored userId and busiNo "141"; signing comes after every setter, so
     * it sees the final values.
     */
    private void generatePlan(String planId){
        prefs = SPUtils.getInstance() ;
        ReqGeneratePlanModel params = new ReqGeneratePlanModel() ;
        params.setUserId(prefs.getString("userId"));
        params.setBusiNo("141");
        params.setPlanId(planId);
        RequestSigner.signGeneratePlan(params);
        executePlanCallback.sendRequest(params,this);
    }

    ApiRequest executePlanCallback = new ApiRequest() {
        @Override
        public void onSuccess(String result) {
            super.onSuccess(result);
            // The result code is set before finish so the calling screen receives it; onFailure
            // sets no result and leaves this screen open.
            setResult(RESULT_OK);
            finish();
        }

        @Override
        public void onErrorCode(String errorCode, String message) {
            super.onErrorCode(errorCode, message);
            setResult(RESULT_CANCELED);
            finish();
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
    } ;

    /**
     * Groups items by planDt, keeping first-seen order: dates A, B, A produce group A holding
     * items 1 and 3, then group B holding item 2.
     */
    private void showPlanList(List<RespExperienceModel.ExperienceItem> planLists){
        this.planItems.clear() ;
        ExpandablePlanPreviewBean planBean = null ;
        for (RespExperienceModel.ExperienceItem item : planLists) {
            boolean hasExisted = false ;
            for (ExpandablePlanPreviewBean bean : planItems) {
                // A linear search over the groups built so far finds an existing group whose date
                // matches.
                if (bean.groupItem.equals(item.getPlanDt())) {
                    planBean = bean ;
                    hasExisted = true ;
                    break ;
                }
            }
            //判断是否在二级列表中已有同时间段的，没有则新建
            if (hasExisted) {
                planBean.childList.add(item) ;
            }else{
                ExpandablePlanPreviewBean plan = new ExpandablePlanPreviewBean() ;
                plan.groupItem = item.getPlanDt() ;
                plan.childList = new ArrayList<RespExperienceModel.ExperienceItem>() ;
                plan.childList.add(item) ;
                planItems.add(plan) ;
            }
        }
        // The adapter is created once around planItems; later calls only notify it, because the
        // list object itself never changes.
        if(planAdapter == null){
            planAdapter = new PlanPreviewExpandableAdapter(this,planItems) ;
            planListView.setAdapter(planAdapter);
        }else{
            planAdapter.notifyDataSetChanged();
        }

        planListView.setGroupIndicator(null);

        // Expands every group right after the data is set, so all child rows are visible without a
        // tap.
        int groupCount = planListView.getCount() ;
        for (int i = 0; i < groupCount ; i++) {
            planListView.expandGroup(i);
        }
        //消费分组点击，保持分组展开
        planListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, final View v, int groupPosition, long id) {
                return true;
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_executePlan:
                generatePlan(planId);
                break;
        }
    }
}
