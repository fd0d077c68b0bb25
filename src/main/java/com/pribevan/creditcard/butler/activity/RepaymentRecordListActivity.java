/*
 * Shows the repayment plan named by the "planId" extra as an expandable list of plan items grouped
 * by planned date, below a header with the card's bank icon and name. initData reads the extras
 * and preferences. initViews binds the header and sends one signed request. planCallback parses
 * the JSON reply with Gson and passes its item list to groupPlanItems. That method rebuilds
 * planGroups, which the adapter shares, expands the groups, keeps them from collapsing, and opens
 * a detail screen for a tapped item.
 */
package com.pribevan.creditcard.butler.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.pribevan.creditcard.butler.R;
import com.pribevan.creditcard.butler.adapter.PlanDetailsExpandableAdapter;
import com.pribevan.creditcard.butler.net.RequestSigner;
import com.pribevan.creditcard.butler.net.ApiRequest;
import com.pribevan.creditcard.butler.base.BaseActivity;
import com.pribevan.creditcard.butler.bean.ExpandablePlanDetailsBean;
import com.pribevan.creditcard.butler.util.BankIconUtils;
import com.pribevan.creditcard.butler.model.ReqPlanDetailsModel;
import com.pribevan.creditcard.butler.model.RespPlanDetailsModel;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class RepaymentRecordListActivity extends BaseActivity
{
	private ExpandableListView listView;//还款计划
	private TextView bankNameView;
	private ImageView bankIcon;

	private SPUtils spUtils;
	private String bankNo;
	private String bankName;
	private String planId;

	private PlanDetailsExpandableAdapter adapter;
	/**
	 * Shared by reference with the adapter, so it is cleared and refilled in place rather than
	 * replaced, and notifyDataSetChanged is then enough to refresh the list.
	 */
	private List<ExpandablePlanDetailsBean> planGroups;//存放所有组

	@Override
	protected void initData()
	{
		// Extras missing from the Intent come back as null and are used as they are.
		planId=getIntent().getStringExtra("planId");
		bankName=getIntent().getStringExtra("bankName");
		bankNo=getIntent().getStringExtra("bankNo");
		spUtils=SPUtils.getInstance();

		planGroups=new ArrayList<>();
	}

	@Override
	protected void initViews()
	{
		listView=(ExpandableListView) findViewById(R.id.expandableListView);
		bankIcon=(ImageView) findViewById(R.id.iv_bankIcon);
		bankNameView=(TextView) findViewById(R.id.tv_bankName);
		BankIconUtils.setBankIcon(bankNo,bankIcon);
		bankNameView.setText(bankName);

		// Runs after the header views are bound.
		requestPlanDetails();
	}

	@Override
	protected void setupToolbarTitle(TextView toolbarTitle)
	{
		toolbarTitle.setText("还款记录详情");
		toolbar.setNavigationOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				RepaymentRecordListActivity.this.finish();
			}
		});
	}

	@Override
	protected View createContentView()
	{
		return inflateView(R.layout.activity_repayment_record_list);
	}

	private void requestPlanDetails()
	{
		// The request carries the plan id from the Intent, the user id stored in preferences and
		// business number 109. It is signed only after every field is set, so each value is in
		// place when signing runs.
		ReqPlanDetailsModel model=new ReqPlanDetailsModel();
		model.setPlanId(planId);
		model.setUserId(spUtils.getString("userId"));
		model.setBusiNo("109");
		RequestSigner.signPlanDetails(model);
		planCallback.sendRequest(model,this);
	}

	ApiRequest planCallback=new ApiRequest()
	{
		@Override
		public void showLoading()
		{
			super.showLoading();
		}

		@Override
		public void onSuccess(String result)
		{
			super.onSuccess(result);

			// The reply is parsed as a RespPlanDetailsModel, and its lists field holds the plan
			// items in the order the server sent them.
			RespPlanDetailsModel model=new Gson().fromJson(result,RespPlanDetailsModel.class);
			List<RespPlanDetailsModel.PlanItem> lists=model.getLists();

			groupPlanItems(lists);//对PlanItem按天分组
		}

		@Override
		public void onFailure(String err)
		{
			super.onFailure(err);
		}

		@Override
		public void onErrorCode(String errCode,String errMsg)
		{
			super.onErrorCode(errCode,errMsg);
		}

		@Override
		public void hideLoading()
		{
			super.hideLoading();
		}
	};

	/*按计划日期对所有子元素分组*/
	private void groupPlanItems(List<RespPlanDetailsModel.PlanItem> planItems)
	{
		// Groups are found by a linear search over planGroups and keep the order in which each
		// date first appears. For example, items dated D1, D2, D1 give [D1: items 1 and 3, D2:
		// item 2]. The else branch only runs after the inner loop has set planGroup, so its null
		// starting value is never read.
		ExpandablePlanDetailsBean planGroup=null;
		planGroups.clear();
		for(RespPlanDetailsModel.PlanItem planItem: planItems)
		{
			boolean isNew=true;
			for(ExpandablePlanDetailsBean bean: planGroups)
			{
				// Dates are compared with equals, so two different spellings of the same day make
				// two separate groups.
				if(bean.groupItem.equals(planItem.getPlanDt()))
				{
					planGroup=bean;
					isNew=false;
					break;
				}
			}
			if(isNew)
			{
				planGroup=new ExpandablePlanDetailsBean();
				planGroup.groupItem=planItem.getPlanDt();
				planGroup.childList=new ArrayList<>();
				planGroup.childList.add(planItem);
				planGroups.add(planGroup);
			}
			else
			{
				planGroup.childList.add(planItem);
			}
		}

		// The first run creates the adapter over planGroups. Later runs reuse it and only report
		// that the shared list changed in place.
		if(adapter==null)
		{
			adapter=new PlanDetailsExpandableAdapter(this,planGroups);
			listView.setAdapter(adapter);
		}
		else
		{
			adapter.notifyDataSetChanged();
		}
        listView.setGroupIndicator(null);

		// Each position up to getCount is expanded, so the groups are open when the data arrives.
		int groupCount=listView.getCount();
		for(int i=0; i<groupCount; i++)
		{
			listView.expandGroup(i);
		}

		//拦截群组点击事件
		listView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener()
		{
			// Returning true consumes group taps, so the user cannot collapse a group.
			@Override
			public boolean onGroupClick(ExpandableListView parent,View v,int groupPosition,long id)
			{
				return true;
			}
		});

		//子列表点击事件
		listView.setOnChildClickListener(new ExpandableListView.OnChildClickListener()
		{

			@Override
			public boolean onChildClick(ExpandableListView parent,View v,int groupPosition,int childPosition,long id)
			{
				// Positions index directly into planGroups, the same list the adapter shows. The
				// PlanItem goes into the Intent as an extra, so it must be Serializable or
				// Parcelable for this call to compile.
				Intent intent=new Intent(RepaymentRecordListActivity.this,RepaymentRecordDetailsActivity.class);
				intent.putExtra("planItem",planGroups.get(groupPosition).childList.get(childPosition));
				startActivity(intent);
				return true;
			}
		});
	}
}
