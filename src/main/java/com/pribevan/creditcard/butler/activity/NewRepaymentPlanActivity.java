/*
 * Builds a repayment plan for the card named by the "cardId" extra, with each step sent as a
 * signed request whose reply comes back through its own ApiRequest callback. On start it asks for
 * plan limits (business number "120"), which set the minimum amount and the input maximum. When
 * the keyboard closes on a large enough amount, it asks to create the plan ("139"), which fills in
 * the fee, the reserved amount and the range of day options. After a term is chosen, a preview
 * ("121") is grouped by date and shown. Execute opens PaymentServiceChargeActivity with request
 * code 100. Editing the amount or picking a term clears planGenerated, so the steps must happen in
 * the order amount, term, generate, execute.
 */
package com.pribevan.creditcard.butler.activity;

import android.content.Intent;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.TextView;

import cn.qqtheme.framework.picker.OptionPicker;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.pribevan.creditcard.butler.R;
import com.pribevan.creditcard.butler.adapter.PlanPreviewExpandableAdapter;
import com.pribevan.creditcard.butler.net.ApiRequest;
import com.pribevan.creditcard.butler.net.RequestSigner;
import com.pribevan.creditcard.butler.base.BaseActivity;
import com.pribevan.creditcard.butler.bean.ExpandablePlanPreviewBean;
import com.pribevan.creditcard.butler.util.AmountFormatter;
import com.pribevan.creditcard.butler.util.KeyboardHelper;
import com.pribevan.creditcard.butler.model.ReqGeneratePlanPreViewModel;
import com.pribevan.creditcard.butler.model.ReqPlanDataModel;
import com.pribevan.creditcard.butler.model.RespExperienceModel;
import com.pribevan.creditcard.butler.model.RespPlanDataModel;
import com.pribevan.creditcard.butler.model.RespReservedAmountModel;
import com.pribevan.creditcard.butler.model.base.BaseRequestModel;
import com.pribevan.creditcard.butler.weight.MoneyEditText;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class NewRepaymentPlanActivity extends BaseActivity implements View.OnClickListener {

    private String lastPayDate;
    private List<ExpandablePlanPreviewBean> previewGroups;
    private RespReservedAmountModel reservedAmount;
    /**
     * Lower limit from the limits reply, kept in the same unit that AmountFormatter.yuanToCents
     * returns, so it can be compared directly with amount.
     */
    private double minAmount;
    private String cardId;
    private String planId;
    private String planDfFee;
    /**
     * Number of preview items whose type is "1", recounted on each preview and passed to the
     * payment screen.
     */
    private int dfCount;
    private String serviceCharge;

    /**
     * Tracked by the KeyboardHelper listener; while it is true, every click only dismisses the
     * keyboard.
     */
    private boolean keyboardShowing;
    private double amount;
    private String selectedDays;
    private PlanPreviewExpandableAdapter previewAdapter;
    /**
     * Set only by a successful preview, and cleared by any amount edit, a new term choice or a
     * cancelled payment screen; execute refuses to proceed while it is false.
     */
    private boolean planGenerated = false;
    /**
     * Term choices as strings; for example, a create reply with a minimum of 3 and a maximum of 5
     * gives "3", "4", "5".
     */
    private List<String> dayOptions;
    private SPUtils spUtils;

    private ExpandableListView planListView;
    private MoneyEditText amountEdit;
    private TextView timeLimitView;
    private TextView reservedAmtView;
    private TextView serviceChargeView;
    private Button generatePlanButton;
    private Button executePlanButton;

    //*************************** 创建计划 *************************************
    ApiRequest createPlanCallback = new ApiRequest() {
        @Override
        public void onSuccess(String resp) {
            super.onSuccess(resp);
            RespPlanDataModel plan = new Gson().fromJson(resp, RespPlanDataModel.class);

            // Only "1" counts as created; any other value means the amount cannot be finished
            // before the repayment date, and the day options stay empty.
            if (StringUtils.equals("1", plan.getIsCreate())) {
                try {
                    // The parses run in order, so a non-numeric fee or reserved amount throws
                    // before any day options are added; the catch only prints the error, and the
                    // term picker then reports that no days are available.
                    serviceCharge = AmountFormatter.format(Long.parseLong(plan.getFee()));
                    serviceChargeView.setText(serviceCharge + "元");
                    reservedAmtView.setText(AmountFormatter.format(Long.parseLong(plan.getReservedAmt())) + "元");

                    int minDay = Integer.parseInt(plan.getDateMinCount());
                    int maxDay = Integer.parseInt(plan.getDateMaxCount());
                    // The bounds are inclusive, and if the minimum is greater than the maximum no
                    // options are added.
                    for (int i = minDay; i <= maxDay; i++) {
                        dayOptions.add(i + "");
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            } else {
                ToastUtils.showLong("设定金额无法在还款日前完成，请减少金额后重试");
            }
        }

        @Override
        public void onFailure(String errorMessage) {
            super.onFailure(errorMessage);
        }

        @Override
        public void onErrorCode(String errorCode, String errorMsg) {
            super.onErrorCode(errorCode, errorMsg);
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

    //*************************** 查询预留金额 *************************************
    ApiRequest reservedAmountCallback = new ApiRequest() {
        @Override
        public void onSuccess(String resp) {
            super.onSuccess(resp);
            reservedAmount = new Gson().fromJson(resp, RespReservedAmountModel.class);
            // This sets minAmount and the input maximum before the hint is shown, so the amount
            // checks use the server's limits.
            applyReservedAmount(reservedAmount);
            amountEdit.setHint(AmountFormatter.format(reservedAmount.getPlanMinAmt()) + "-" + AmountFormatter.format(reservedAmount.getPlanMaxAmt()) + "元");
        }

        @Override
        public void onFailure(String errorMessage) {
            super.onFailure(errorMessage);
        }

        @Override
        public void onErrorCode(String errorCode, String errorMsg) {
            super.onErrorCode(errorCode, errorMsg);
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

    //*************************** 计划预览 *************************************
    ApiRequest previewCallback = new ApiRequest() {
        @Override
        public void onSuccess(String resp) {
            super.onSuccess(resp);
            // Set before parsing, so a reply that fails to parse still leaves the flag true.
            planGenerated = true;
            RespExperienceModel planPreviewModel = new Gson().fromJson(resp, RespExperienceModel.class);
            planPreviewModel.getList();
            List<RespExperienceModel.ExperienceItem> items = planPreviewModel.getLists();
            // This is kept for the payment screen, which receives it when execute is tapped.
            planId = planPreviewModel.getPlanId();

            showPlanPreview(items);
        }

        @Override
        public void onFailure(String errorMessage) {
            super.onFailure(errorMessage);
        }

        @Override
        public void onErrorCode(String errorCode, String errorMsg) {
            super.onErrorCode(errorCode, errorMsg);
            if (previewAdapter != null) {
                // Redraws the list from the current groups, which are unchanged after an error.
                previewAdapter.notifyDataSetChanged();
            }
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
    protected void initData() {
        previewGroups = new ArrayList<>();
        lastPayDate = getIntent().getStringExtra("lastPayDt");
        cardId = getIntent().getStringExtra("cardId");
        spUtils = SPUtils.getInstance();
        dayOptions = new ArrayList<>();
    }

    @Override
    protected void initViews() {
        bindViews();

        // Closing the keyboard counts as finishing the amount entry: it is the only place that
        // asks the server to create a plan.
        KeyboardHelper.setKeyboardListener(this, new KeyboardHelper.KeyboardListener() {
            @Override
            public void onKeyboardShow(int keyboardHeight) {
                keyboardShowing = true;
            }

            @Override
            public void onKeyboardHide(int keyboardHeight) {
                keyboardShowing = false;
                String inputMoney = amountEdit.getText().toString();
                // The same conversion is used for every comparison against minAmount.
                amount = Double.parseDouble(AmountFormatter.yuanToCents(inputMoney));
                timeLimitView.setText("?天");
                dayOptions.clear();
                selectedDays = "";
                planGenerated = false;
                serviceChargeView.setText("0.00元");
                reservedAmtView.setText("0.00元");
                // A too-small amount only shows a message, so dayOptions stays empty until a valid
                // amount is entered.
                if (amount < minAmount) {
                    try {
                        ToastUtils.showLong("任务总额必须大于" + AmountFormatter.format(minAmount + ""));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // The cast drops any fraction, so 12345.0 is sent as "12345".
                    requestCreatePlan((int) amount + "");
                }
            }
        });

        amountEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                timeLimitView.setText("?天");
                dayOptions.clear();
                selectedDays = "";
                planGenerated = false;
                serviceChargeView.setText("0.00元");
                reservedAmtView.setText("0.00元");
            }
        });

        executePlanButton.setOnClickListener(this);
        generatePlanButton.setOnClickListener(this);
        timeLimitView.setOnClickListener(this);

        // Fetched once per screen start; minAmount keeps its default of zero until this reply
        // arrives.
        requestReservedAmount();
    }

    private void bindViews() {
        planListView = (ExpandableListView) findViewById(R.id.expandableListView);
        amountEdit = (MoneyEditText) findViewById(R.id.et_planAmt);
        timeLimitView = (TextView) findViewById(R.id.tv_timeLimt);
        reservedAmtView = (TextView) findViewById(R.id.tv_reservedAmt);
        serviceChargeView = (TextView) findViewById(R.id.tv_serviceCharge);
        generatePlanButton = (Button) findViewById(R.id.btn_generatePlan);
        executePlanButton = (Button) findViewById(R.id.btn_executePlan);
    }

    @Override
    protected void setupToolbarTitle(TextView toolbarTitle) {
        toolbarTitle.setText("新增还款计划");
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NewRepaymentPlanActivity.this.finish();
            }
        });
    }

    @Override
    protected View createContentView() {
        return inflateView(R.layout.activity_repayment_new);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_executePlan:
                // The tap only dismisses the keyboard, so the user must tap again once it has
                // closed.
                if (keyboardShowing) {
                    hideKeyboard();
                    return;
                }

                if (!planGenerated) {
                    ToastUtils.showLong("先生成计划才能执行");
                    return;
                }

                Intent intent = new Intent(this, PaymentServiceChargeActivity.class);
                intent.putExtra("planId", planId);
                intent.putExtra("planDfFee", planDfFee);
                intent.putExtra("dfCount", dfCount);
                // The fee is stored formatted for display, so it is converted back before it is
                // sent.
                intent.putExtra("serviceCharge", AmountFormatter.yuanToCents(serviceCharge));
                // Request code 100 is matched in onActivityResult.
                startActivityForResult(intent, 100);
                break;
            case R.id.tv_timeLimt:
                if (keyboardShowing) {
                    hideKeyboard();
                    return;
                }
                showTermPicker();
                break;
            case R.id.btn_generatePlan:
                if (keyboardShowing) {
                    hideKeyboard();
                    return;
                }
                // The amount is re-read here because the text may have changed since the keyboard
                // last closed.
                amount = Double.parseDouble(AmountFormatter.yuanToCents(amountEdit.getText().toString()));
                if (TextUtils.isEmpty(amount + "")) {
                    ToastUtils.showLong("请先输入金额");
                    return;
                } else if (amount < minAmount) {
                    ToastUtils.showLong("金额最低为" + AmountFormatter.format(minAmount + ""));
                    return;
                }
                if (TextUtils.isEmpty(selectedDays)) {
                    ToastUtils.showLong("请选择任务期限");
                    return;
                }
                // Sends the truncated amount and the chosen number of days as the plan date.
                requestPlanPreview((int) amount + "", selectedDays, cardId);
                break;
        }
    }


    /**
     * Each parse throws NumberFormatException on a non-numeric field, which stops the method
     * before minAmount, planDfFee or the input maximum are set.
     */
    private void applyReservedAmount(RespReservedAmountModel amountModel) {
        Double.parseDouble(amountModel.getLessEqualAmt());
        Double.parseDouble(amountModel.getLessEqualReservedValue());
        Integer.parseInt(amountModel.getLessEqualType());
        Double.parseDouble(amountModel.getMaxPayCount());// 最大支付次数
        Double.parseDouble(amountModel.getPayMaxAmt());
        int planMaxAmt = Integer.parseInt(amountModel.getPlanMaxAmt());
        minAmount = Double.parseDouble(amountModel.getPlanMinAmt());//最低额度
        Double.parseDouble(amountModel.getPlanPayRate());//费率
        Double.parseDouble(amountModel.getThanAmt());
        Double.parseDouble(amountModel.getThanReservedValue());
        Integer.parseInt(amountModel.getThanType());
        planDfFee = amountModel.getPlanDfFee();

        // Integer division drops the remainder, so 123456 becomes a maximum of 1234 in the edit
        // field.
        amountEdit.setMax(planMaxAmt / 100);
    }

    /**
     * Groups items by plan date in the order each date first appears. For example, items dated A,
     * B, A give group A with the first and third items and group B with the second. Each lookup is
     * a linear scan of the groups built so far.
     */
    private void showPlanPreview(List<RespExperienceModel.ExperienceItem> planList) {
        ExpandablePlanPreviewBean preview = null;
        dfCount = 0;
        // The adapter holds this same list object, so it is cleared and refilled rather than
        // replaced.
        previewGroups.clear();
        for (RespExperienceModel.ExperienceItem item : planList) {
            if (StringUtils.equals("1", item.getType())) {
                dfCount++;
            }
            boolean isExist = false;
            for (ExpandablePlanPreviewBean group : previewGroups) {
                if (group.groupItem.equals(item.getPlanDt())) {
                    isExist = true;
                    preview = group;
                    break;
                }
            }
            if (isExist) {
                preview.childList.add(item);
            } else {
                preview = new ExpandablePlanPreviewBean();
                preview.groupItem = item.getPlanDt();
                preview.childList = new ArrayList<>();
                preview.childList.add(item);
                previewGroups.add(preview);
            }
        }

        // The adapter is created on the first preview and only notified after that, which relies
        // on previewGroups staying the same list.
        if (previewAdapter == null) {
            previewAdapter = new PlanPreviewExpandableAdapter(this, previewGroups);
            planListView.setAdapter(previewAdapter);
        } else {
            previewAdapter.notifyDataSetChanged();
        }

        planListView.setGroupIndicator(null);
        int groupCount = previewGroups.size();
        for (int i = 0; i < groupCount; i++) {
            planListView.expandGroup(i);
        }
        // Returning true consumes group clicks, so groups stay expanded.
        planListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                return true;
            }
        });
    }

    public void showTermPicker() {
        String inputMoney = amountEdit.getText().toString().trim();
        amount = Double.parseDouble(AmountFormatter.yuanToCents(inputMoney));
        if (TextUtils.isEmpty(inputMoney)) {
            ToastUtils.showLong("请先输入金额");
            return;
        } else {
            try {
                if (amount < minAmount) {
                    ToastUtils.showLong("任务总额必须大于" + AmountFormatter.format(minAmount + ""));
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Empty options mean the create request failed, was rejected, or has not run for this
        // amount.
        if (dayOptions == null || dayOptions.size() == 0) {
            ToastUtils.showLong("设定金额无法在还款日前完成，请减少金额后重试");
            return;
        }

        OptionPicker picker = new OptionPicker(this, dayOptions);
        picker.setCanceledOnTouchOutside(false);
        picker.setShadowColor(Color.RED, 40);
        picker.setSelectedIndex(0);
        picker.setCycleDisable(true);
        picker.setTextSize(14);
        picker.setOnOptionPickListener(new OptionPicker.OnOptionPickListener() {
            @Override
            public void onOptionPicked(int index, String item) {
                //选择的项
                planGenerated = false;
                timeLimitView.setText(item + "天");
                selectedDays = item;
            }
        });
        picker.show();
    }

    private void hideKeyboard() {
        ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(amountEdit.getWindowToken(), 0);
    }

    // 发送创建计划请求
    private void requestCreatePlan(String planAmt) {
        // Every request reads the user id from SPUtils at send time, then calls RequestSigner only
        // after all fields are filled in.
        spUtils = SPUtils.getInstance();
        ReqPlanDataModel planRequest = new ReqPlanDataModel();
        planRequest.setUserId(spUtils.getString("userId"));
        planRequest.setBusiNo("139");
        planRequest.setPlanAmt(planAmt);
        planRequest.setCardId(cardId);
        RequestSigner.signPlanData(planRequest);
        createPlanCallback.sendRequest(planRequest, this);
    }

    // 发送查询预留金额请求
    private void requestReservedAmount() {
        spUtils = SPUtils.getInstance();
        BaseRequestModel baseRequestModel = new BaseRequestModel();
        baseRequestModel.setUserId(spUtils.getString("userId"));
        baseRequestModel.setBusiNo("120");
        RequestSigner.signBaseRequest(baseRequestModel);
        reservedAmountCallback.sendRequest(baseRequestModel, this);
    }

    //发送请求生成计划预览
    private void requestPlanPreview(String planAmt, String planDt, String cardId) {
        spUtils = SPUtils.getInstance();
        ReqGeneratePlanPreViewModel reqModel = new ReqGeneratePlanPreViewModel();
        reqModel.setUserId(spUtils.getString("userId"));
        reqModel.setBusiNo("121");
        reqModel.setAmt(planAmt);
        reqModel.setPlanDt(planDt);
        reqModel.setCardId(cardId);
        RequestSigner.signGeneratePlanPreView(reqModel);
        previewCallback.sendRequest(reqModel, this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A confirmed payment passes RESULT_OK back to this screen's caller and closes it.
        if (requestCode == 100) {
            if (resultCode == RESULT_OK) {
                setResult(RESULT_OK);
                NewRepaymentPlanActivity.this.finish();
            }
        }

        if (requestCode == 100) {
            // A cancelled payment drops the shown preview and clears planGenerated, so execute
            // needs a new preview.
            if (resultCode == RESULT_CANCELED) {
                if (previewAdapter != null) {
                    previewGroups.clear();
                    previewAdapter.notifyDataSetChanged();
                    planGenerated = false;
                }
            }
        }
    }
}
