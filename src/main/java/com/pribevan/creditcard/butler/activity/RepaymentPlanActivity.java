/*
 * Shows one credit card's repayment plans on a current page and a historical page, and lets the
 * user start a new plan or unbind the card. The card arrives as a Serializable intent extra, and
 * its status gates both actions. initViews wires the page switcher and starts the plan query; the
 * response splits plans into two lists before the pager adapter is built. Starting a plan first
 * asks the server for a date count and opens the creation screen only when that count is positive.
 * A RESULT_OK from any child screen is passed upward before this screen closes.
 */
package com.pribevan.creditcard.butler.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.pribevan.creditcard.butler.R;
import com.pribevan.creditcard.butler.adapter.PlanFragmentPagerAdapter;
import com.pribevan.creditcard.butler.net.ApiRequest;
import com.pribevan.creditcard.butler.net.RequestSigner;
import com.pribevan.creditcard.butler.base.BaseActivity;
import com.pribevan.creditcard.butler.util.BankIconUtils;
import com.pribevan.creditcard.butler.util.DialogUtils;
import com.pribevan.creditcard.butler.model.ReqDeleteCardModel;
import com.pribevan.creditcard.butler.model.ReqSearchPlanModel;
import com.pribevan.creditcard.butler.model.RespCreditCardListModel;
import com.pribevan.creditcard.butler.model.RespPlanDateCountModel;
import com.pribevan.creditcard.butler.model.RespSearchPlanModel;
import com.google.gson.Gson;
import com.zyyoona7.lib.EasyPopup;

import java.util.ArrayList;
import java.util.List;

//还款计划
public class RepaymentPlanActivity extends BaseActivity implements View.OnClickListener {


    private List<RespSearchPlanModel.PlanItem> planList;
    /**
     * Plans whose status is "0"; splitPlans refills this list on every plan-list response.
     */
    private List<RespSearchPlanModel.PlanItem> currentPlans;
    /**
     * All other plans, whatever their status value, including a null status.
     */
    private List<RespSearchPlanModel.PlanItem> historicalPlans;

    private ViewPager viewPager;
    private PlanFragmentPagerAdapter pagerAdapter;

    private SPUtils preferences;
    private EasyPopup deletePopup;
    /**
     * Raw count string from the "tyCount" extra; initViews parses it to decide whether the
     * experience button stays visible.
     */
    private String experienceCount;

    /**
     * Card passed in by the caller; its id, bank number and last pay date feed every request and
     * child screen.
     */
    private RespCreditCardListModel.CreditCardItem creditCard;

    /**
     * Reads the card and counter extras before any view work. The "model" extra must be present,
     * because getStatus is called on it straight away.
     */
    @Override
    protected void initData() {
        //接受 卡片信息
        creditCard = (RespCreditCardListModel.CreditCardItem) getIntent().getSerializableExtra("model");
        experienceCount = getIntent().getStringExtra("tyCount");
        // Cached so the unbind and create-plan handlers can check it without re-reading the card;
        // a value of "0" blocks both actions.
        cardStatus = creditCard.getStatus();

        planList = new ArrayList<>();
        currentPlans = new ArrayList<>();
        historicalPlans = new ArrayList<>();

        // Shared preferences supply the "userId" value that every request below sends.
        preferences = SPUtils.getInstance();


    }

    @Override
    protected void initViews() {
        viewPager = (ViewPager) findViewById(R.id.viewPager_plan);

        RadioGroup radioGroup = (RadioGroup) findViewById(R.id.radioGroup);
        // Starting colours match page 0, the page a ViewPager shows first.
        findViewById(R.id.rdbtn_current).setBackgroundResource(R.color.white);
        findViewById(R.id.rdbtn_historical).setBackgroundResource(R.color.gray);

        //发起还款计划的按钮
        Button btnAddPlan = (Button) findViewById(R.id.btn_addPlan);
        Button btnExper = (Button) findViewById(R.id.btn_exper);
        TextView bankNameView = (TextView) findViewById(R.id.tv_bankNm);
        TextView cardNoView = (TextView) findViewById(R.id.tv_cardNo);

        ImageView bankIconView = (ImageView) findViewById(R.id.iv_bankIcon);

        bankNameView.setText(creditCard.getBankNm());
        cardNoView.setText(creditCard.getCardNo());

        // 只有体验劵未为0时才显示
        if (Integer.parseInt(experienceCount) <= 0) {
            // Reached for a count of zero or less. "tyCount" must hold an integer string, since
            // parseInt throws NumberFormatException on null or non-numeric text.
            btnExper.setVisibility(View.GONE);
        }
        btnExper.setText("");

        // The icon is chosen from the card's bank number and set on the given ImageView.
        BankIconUtils.setBankIcon(creditCard.getBankNo(), bankIconView);

        //ViewPager的滚动事件监听
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Swiping updates only the tab backgrounds: white for the selected page, gray for
                // the other. Positions other than 0 and 1 match no case and change nothing.
                switch (position) {
                    case 0:
                        findViewById(R.id.rdbtn_current).setBackgroundResource(R.color.white);
                        findViewById(R.id.rdbtn_historical).setBackgroundResource(R.color.gray);
                        break;
                    case 1:
                        findViewById(R.id.rdbtn_current).setBackgroundResource(R.color.gray);
                        findViewById(R.id.rdbtn_historical).setBackgroundResource(R.color.white);
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Tapping a tab moves the pager. When the page actually changes, setCurrentItem
                // also fires onPageSelected, which repaints the same colours, so both listeners
                // agree.
                switch (checkedId) {
                    case R.id.rdbtn_current:
                        viewPager.setCurrentItem(0);
                        findViewById(R.id.rdbtn_current).setBackgroundResource(R.color.white);
                        findViewById(R.id.rdbtn_historical).setBackgroundResource(R.color.gray);
                        break;
                    case R.id.rdbtn_historical:
                        findViewById(R.id.rdbtn_current).setBackgroundResource(R.color.gray);
                        findViewById(R.id.rdbtn_historical).setBackgroundResource(R.color.white);
                        viewPager.setCurrentItem(1);
                        break;
                }
            }
        });

        // The plan query starts here, so the pager has no adapter until planListCallback succeeds.
        loadPlans();

        // Both buttons route to onClick below, which tells them apart by view id.
        btnAddPlan.setOnClickListener(this);
        btnExper.setOnClickListener(this);
    }

    /**
     * 删除卡片
     */
    private void showDeletePopup() {
        // Builds the unbind popup once; the toolbar icon shows it later as a drop-down.
        View popupView = View.inflate(RepaymentPlanActivity.this, R.layout.layout_pop_delete_card, null);

        popupView.findViewById(R.id.tv_deleteCard).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A card with status "0" only gets a toast. Any other status opens a confirmation
                // dialog, and deleteCard runs only from that dialog's click callback.
                if (TextUtils.equals("0", cardStatus)) {
                    ToastUtils.showLong("计划执行中，不可以解绑卡片");
                } else {
                    DialogUtils.showDialog(RepaymentPlanActivity.this, "", "", "", "", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            deleteCard();
                        }
                    });

                }
                // The popup closes in both branches, after the toast or the dialog is shown.
                deletePopup.dismiss();
            }
        });

        // Kept in a field because the item click handler above and the toolbar icon listener both
        // reach it after this method returns.
        deletePopup = new EasyPopup(RepaymentPlanActivity.this)
                .setContentView(popupView)
                .setFocusAndOutsideEnable(true)
                .createPopup();
    }

    @Override
    protected void setupToolbarTitle(TextView titleView) {
        titleView.setText("");

        // The popup is built here, before the right-hand icon is wired, so it exists by the time
        // the icon can be tapped.
        showDeletePopup();

        ImageView ivRight = (ImageView) toolbar.findViewById(R.id.iv_right);
        ivRight.setVisibility(View.VISIBLE);
        ivRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Anchored to the tapped icon, so the menu drops down below it.
                deletePopup.showAsDropDown(view);
            }
        });


        // The navigation arrow closes the screen without setting a result.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    protected View createContentView() {
        return inflateView(R.layout.activity_repayment_plan);
    }


    /**
     * planType remembers which button started the shared date-count query; dateCountCallback reads
     * it back when the reply arrives.
     */
    private String cardStatus, planType;

    @Override
    public void onClick(View v) {
        //创建类型  1：常规还款计划 2：体验还款计划
        switch (v.getId()) {
            case R.id.btn_exper:
                // Both buttons refuse while the card status is "0". They return before planType is
                // touched, so no request is sent.
                if (TextUtils.equals("0", cardStatus)) {
                    ToastUtils.showShort("当前卡片已经有正在执行的任务了");
                    return;
                }
                planType = "2";
                requestDateCount();

                break;
            case R.id.btn_addPlan:
                if (TextUtils.equals("0", cardStatus)) {
                    ToastUtils.showShort("当前卡片已经有正在执行的任务了");
                    return;
                }
                planType = "1";
                requestDateCount();
                break;
        }

    }

    /**
     * Asks whether a plan can be created now. The answer arrives in dateCountCallback, which reads
     * the planType set just before this call.
     */
    public void requestDateCount() {
        ReqSearchPlanModel req = new ReqSearchPlanModel();
        req.setCardId(creditCard.getCardId());
        req.setUserId(preferences.getString("userId"));
        req.setBusiNo("138");
        // The request is handed to RequestSigner only after every field is filled.
        RequestSigner.signSearchPlanByCard(req);
        dateCountCallback.sendRequest(req, this);
    }

    /**
     * 查询当前是否可以创建计划
     */
    ApiRequest dateCountCallback = new ApiRequest() {
        @Override
        public void onSuccess(String response) {
            super.onSuccess(response);
            RespPlanDateCountModel model = new Gson().fromJson(response, RespPlanDateCountModel.class);
            // The count decides everything below. For example, 3 opens the creation screen with
            // dateCount 3, while 0 or a negative value only shows a toast.
            int count = Integer.parseInt(model.getDateCount());

            if (count > 0) {
                // A regular plan also gets the last pay date and the count, while the experience
                // screen gets only the card id. Both use request code 101, which onActivityResult
                // handles.
                if ("1".equals(planType)) {
                    Intent intent = new Intent(RepaymentPlanActivity.this, NewRepaymentPlanActivity.class);
                    intent.putExtra("lastPayDt", creditCard.getLastPayDt());
                    intent.putExtra("cardId", creditCard.getCardId());
                    intent.putExtra("dateCount", count);
                    startActivityForResult(intent, 101);
                } else if ("2".equals(planType)) {
                    Intent intent = new Intent(RepaymentPlanActivity.this, ExperiencePlanActivity.class);
                    intent.putExtra("cardId", creditCard.getCardId());
                    startActivityForResult(intent, 101);
                }


            } else {
                ToastUtils.showLong("当前无法创建计划，请在账单日-还款日期间操作");
            }

        }

        // These overrides, like those in the other callbacks, only defer to ApiRequest's own
        // loading and error handling.
        @Override
        public void hideLoading() {
            super.hideLoading();
        }

        @Override
        public void onFailure(String error) {
            super.onFailure(error);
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

    /**
     * 加载计划
     */
    public void loadPlans() {
        // Same card-scoped search as requestDateCount, but with business number "108"; the reply
        // lands in planListCallback.
        ReqSearchPlanModel req = new ReqSearchPlanModel();
        req.setCardId(creditCard.getCardId());
        req.setUserId(preferences.getString("userId"));
        req.setBusiNo("108");
        RequestSigner.signSearchPlanByCard(req);
        planListCallback.sendRequest(req, this);
    }

    /**
     * 计划列表回调
     */
    ApiRequest planListCallback = new ApiRequest() {
        @Override
        public void onSuccess(String response) {
            super.onSuccess(response);
            RespSearchPlanModel model = new Gson().fromJson(response, RespSearchPlanModel.class);
            List<RespSearchPlanModel.PlanItem> lists = model.getLists();
            // The lists are split before the adapter is created, so both pages have their data
            // when they are built.
            splitPlans(lists);
            // Every successful response replaces any previous adapter with a new two-page one.
            pagerAdapter = new PlanFragmentPagerAdapter(getSupportFragmentManager(), RepaymentPlanActivity.this, 2);
            viewPager.setAdapter(pagerAdapter);
            pagerAdapter.notifyDataSetChanged();

        }

        @Override
        public void hideLoading() {
            super.hideLoading();
        }

        @Override
        public void onFailure(String error) {
            super.onFailure(error);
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

    /**
     * 删除卡片
     */
    public void deleteCard() {
        // Sent only after the user confirms in the unbind dialog.
        ReqDeleteCardModel req = new ReqDeleteCardModel();
        req.setCardId(creditCard.getCardId());
        req.setUserId(preferences.getString("userId"));
        req.setBusiNo("104");
        RequestSigner.signDeleteCard(req);
        deleteCardCallback.sendRequest(req, this);
    }

    /**
     * 删除卡片回调
     */
    ApiRequest deleteCardCallback = new ApiRequest() {
        @Override
        public void onSuccess(String response) {
            super.onSuccess(response);
            // The opener receives RESULT_OK, and then this screen closes.
            setResult(RESULT_OK);
            finish();
        }

        @Override
        public void hideLoading() {
            super.hideLoading();
        }

        @Override
        public void onFailure(String error) {
            super.onFailure(error);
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

    /**
     * 将所有计划分割成当前计划和历史计划
     */
    private void splitPlans(List<RespSearchPlanModel.PlanItem> plans) {
        // Both lists are cleared first, so repeated responses don't pile up; the input must be
        // non-null. Example: statuses "0", "1" and null give one current plan and two historical
        // ones.
        currentPlans.clear();
        historicalPlans.clear();
        for (RespSearchPlanModel.PlanItem plan : plans) {
            if (TextUtils.equals("0", plan.getStatus())) {
                currentPlans.add(plan);
            } else {
                historicalPlans.add(plan);
            }
        }
    }

    /**
     * Opens one plan under request code 100 and passes isCurrent through as an extra.
     */
    public void openPlanDetails(String planId, boolean isCurrent) {
        Intent intent = new Intent(RepaymentPlanActivity.this, PlanDetailsActivity.class);
        intent.putExtra("isCurrent", isCurrent);
        intent.putExtra("planId", planId);
        startActivityForResult(intent, 100);
    }

    /**
     * Accessors over the split lists. The setters replace the list objects, and splitPlans then
     * clears and refills whichever objects are held.
     */
    public List<RespSearchPlanModel.PlanItem> getHistoricalPlans() {
        return historicalPlans;
    }

    public void setHistoricalPlans(List<RespSearchPlanModel.PlanItem> historicalPlans) {
        this.historicalPlans = historicalPlans;
    }

    public List<RespSearchPlanModel.PlanItem> getCurrentPlans() {
        return currentPlans;
    }

    public void setCurrentPlans(List<RespSearchPlanModel.PlanItem> currentPlans) {
        this.currentPlans = currentPlans;
    }

    public RespCreditCardListModel.CreditCardItem getCreditCard() {
        return creditCard;
    }

    public void setCreditCard(RespCreditCardListModel.CreditCardItem creditCard) {
        this.creditCard = creditCard;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Either child result closes this screen with RESULT_OK: plan details through code 100 and
        // plan creation through 101. Cancelled results leave the screen open.
        if (requestCode == 100 && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }

        //新建计划回调
        if (requestCode == 101 && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }
}
