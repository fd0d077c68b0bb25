/*
 * Shows the repayment plans that the hosting activity holds as historical in a vertical
 * RecyclerView, and hands a tapped plan's id back to that activity to open its details. initData
 * fetches the activity and its list, and initViews wraps that same list in the adapter, so
 * initViews depends on initData having run first.
 */
package com.pribevan.creditcard.butler.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pribevan.creditcard.butler.R;
import com.pribevan.creditcard.butler.listener.OnItemClickListener;
import com.pribevan.creditcard.butler.activity.RepaymentPlanActivity;
import com.pribevan.creditcard.butler.adapter.PlanHistoricalAdapter;
import com.pribevan.creditcard.butler.base.BaseFragment;
import com.pribevan.creditcard.butler.model.RespSearchPlanModel;

import java.util.List;

public class PlanHistoricalFragment extends BaseFragment {

    private RepaymentPlanActivity activity;
    private List<RespSearchPlanModel.PlanItem> planItems;

    @Override
    protected void initData() {
        // The cast ties this fragment to RepaymentPlanActivity; attached to any other activity it
        // throws ClassCastException here.
        activity = (RepaymentPlanActivity) getActivity();
        planItems = activity.getHistoricalPlans();
    }

    @Override
    protected void initViews(View v) {
        RecyclerView recyclerView = (RecyclerView) v.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        PlanHistoricalAdapter adapter = new PlanHistoricalAdapter(planItems);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemOnClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(List<?> datas, int position) {
                // position indexes planItems, which is the same list the adapter shows, so the
                // tapped row and the plan stay in step; false is passed to openPlanDetails as
                // given.
                activity.openPlanDetails(planItems.get(position).getPlanId(), false);
            }
        });
    }

    @Override
    protected View createView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflateView(R.layout.fragment_plan_historical);
    }
}
