/*
 * Lists repayment plan records, filtered by card and by a date range, with a total count and a
 * total amount. Cards load first and fill a spinner whose leading entry stands for no card. Each
 * spinner selection or date choice calls loadRecords with the current card id and dates. The
 * record response refreshes the totals and a RecyclerView, and tapping a record opens its list
 * screen. Dates come back from DatePickerActivity either as a day range or as a month, which
 * DateUtils expands into its first and last day.
 */
package com.pribevan.creditcard.butler.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.pribevan.creditcard.butler.R;
import com.pribevan.creditcard.butler.listener.OnItemClickListener;
import com.pribevan.creditcard.butler.adapter.CreditCardSpinnerAdapter;
import com.pribevan.creditcard.butler.adapter.RepaymentRecordAdapter;
import com.pribevan.creditcard.butler.net.RequestSigner;
import com.pribevan.creditcard.butler.net.ApiRequest;
import com.pribevan.creditcard.butler.base.BaseActivity;
import com.pribevan.creditcard.butler.util.AmountFormatter;
import com.pribevan.creditcard.butler.util.DateUtils;
import com.pribevan.creditcard.butler.model.ReqSearchPlanModel;
import com.pribevan.creditcard.butler.model.RespCreditCardListModel;
import com.pribevan.creditcard.butler.model.RespSearchPlanModel;
import com.pribevan.creditcard.butler.model.base.BaseRequestModel;
import com.google.gson.Gson;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

//回款记录
public class RepaymentRecordActivity extends BaseActivity implements View.OnClickListener {
    private SPUtils preferences;

    /**
     * Totals from the latest record response, plus the text of the chosen range.
     */
    private TextView sumCountView, sumAmtView, selectedDateView;
    private Spinner cardSpinner;

    private RecyclerView recordList;

    /**
     * Filled by cardsCallback; the card at index n matches spinner position n + 1.
     */
    private List<RespCreditCardListModel.CreditCardItem> cards;
    private List<String> cardNames;
    /**
     * The same list object for the life of the screen; each response clears and refills it.
     */
    private List<RespSearchPlanModel.PlanItem> records;


    private RepaymentRecordAdapter recordAdapter;

    private String startDate;//开始日期
    private String endDate;//截止日期
    /**
     * Empty for the leading spinner entry, and null until the spinner first reports a selection.
     */
    private String selectedCardId;//选中的卡片id


    @Override
    protected void initData() {
        preferences = SPUtils.getInstance();

        cardNames = new ArrayList<>();
        records = new ArrayList<>();

    }

    @Override
    protected void initViews() {

        recordList = (RecyclerView) findViewById(R.id.recyclerView_repaymentRecord);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recordList.setLayoutManager(layoutManager);

        sumCountView = (TextView) findViewById(R.id.tv_sumCount);
        sumAmtView = (TextView) findViewById(R.id.tv_sumAmt);
        selectedDateView = (TextView) findViewById(R.id.tv_seltDate);

        cardSpinner = (Spinner) findViewById(R.id.sp_spinner);
        cardSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the leading entry added before the cards, so it sends an empty
                // card id; for example, position 2 maps to cards.get(1).
                switch (position) {
                    case 0:
                        selectedCardId = "";
                        loadRecords(selectedCardId, startDate, endDate);
                        break;
                    default:
                        selectedCardId = cards.get(position - 1).getCardId();
                        loadRecords(selectedCardId, startDate, endDate);
                        break;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Once the spinner gets its adapter it selects position 0 and fires onItemSelected, so the
        // first record load follows the card load.
        loadCards();
        selectedDateView.setOnClickListener(this);
    }

    @Override
    protected void setupToolbarTitle(TextView titleView) {
        titleView.setText("");

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    protected View createContentView() {
        return inflateView(R.layout.activity_repayment_record);
    }


    /**
     * Dates travel as yyyy-MM-dd and are sent with the hyphens removed, so yyyy-MM-dd becomes
     * yyyyMMdd; null dates stay null.
     */
    public void loadRecords(String cardId, String startDate, String endDate) {
        ReqSearchPlanModel req = new ReqSearchPlanModel();
        req.setCardId(cardId);
        req.setStartDate(null != startDate ? startDate.replaceAll("-", "") : startDate);
        req.setEndDate(null != endDate ? endDate.replaceAll("-", "") : endDate);
        req.setUserId(preferences.getString("userId"));
        req.setBusiNo("108");
        // This search is signed with signSearchPlan rather than signSearchPlanByCard.
        RequestSigner.signSearchPlan(req);
        recordsCallback.sendRequest(req, this);
    }

    /**
     * 加载记录回调
     */
    ApiRequest recordsCallback = new ApiRequest() {
        @Override
        public void onSuccess(String response) {
            super.onSuccess(response);
            RespSearchPlanModel model = new Gson().fromJson(response, RespSearchPlanModel.class);
            List<RespSearchPlanModel.PlanItem> lists = model.getLists();
            // Refilled in place, so the adapter created from this list on the first response only
            // needs a notify on later ones.
            records.clear();
            records.addAll(lists);
            sumCountView.setText(model.getOverPlanSumCount() + "");
            try {
                // The total amount string is parsed as a long; a non-numeric value is caught, and
                // the previous text stays on screen.
                sumAmtView.setText(AmountFormatter.format(Long.parseLong(model.getOverPlanSumAmt())));
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (null == recordAdapter) {
                recordAdapter = new RepaymentRecordAdapter(records);
                recordList.setAdapter(recordAdapter);
            } else {
                recordAdapter.notifyDataSetChanged();
            }

            // The listener is set again on each response. It reads records by position, so the
            // clicked row must match the current list contents.
            recordAdapter.setOnItemOnClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(List<?> list, int position) {
            /*
             * 打开还款记录列表页
             */
                    Intent intent = new Intent(RepaymentRecordActivity.this, RepaymentRecordListActivity.class);
                    intent.putExtra("planId", records.get(position).getPlanId());
                    intent.putExtra("bankName", records.get(position).getBankName());
                    intent.putExtra("bankNo", records.get(position).getBankNo());
                    startActivity(intent);
                }
            });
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
     * 加载卡片
     */
    private void loadCards() {
        preferences = SPUtils.getInstance();
        BaseRequestModel req = new BaseRequestModel();
        req.setUserId(preferences.getString("userId"));
        req.setBusiNo("103");
        RequestSigner.signBaseRequest(req);
        cardsCallback.sendRequest(req, this);
    }

    /**
     * 加载卡片回调
     */
    ApiRequest cardsCallback = new ApiRequest() {
        @Override
        public void onSuccess(String response) {
            super.onSuccess(response);
            RespCreditCardListModel model = new Gson().fromJson(response, RespCreditCardListModel.class);
            cards = model.getLists();
            // The leading entry goes first, so spinner positions sit one ahead of card indexes.
            cardNames.add("");
            for (int i = 0; i < cards.size(); i++) {
                String cardNo = cards.get(i).getCardNo();
                // The label is the bank name plus the last four characters of the card number, for
                // example name + "7890" for a number ending in 7890. A number shorter than four
                // characters makes substring throw.
                String name = cards.get(i).getBankNm() + cardNo.substring(cardNo.length() - 4, cardNo.length());
                cardNames.add(name);
            }
            CreditCardSpinnerAdapter adapter = new CreditCardSpinnerAdapter(RepaymentRecordActivity.this, cardNames);
            cardSpinner.setAdapter(adapter);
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

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_seltDate:
                // The onlyMonth flag goes to the picker, and its reply comes back under request
                // code 10.
                Intent intent = new Intent(RepaymentRecordActivity.this, DatePickerActivity.class);
                intent.putExtra("onlyMonth", true);
                startActivityForResult(intent, 10);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 10 && resultCode == RESULT_OK) {
            // A date_day reply carries a ready range, and a date_month reply carries yyyy-MM text
            // that is expanded to the month's first and last day. Any other type keeps the
            // previous range but still reloads.
            String dateType = data.getStringExtra("dateType");
            if ("date_day".equals(dateType)) {
                startDate = data.getStringExtra("date_start");
                endDate = data.getStringExtra("date_end");
            } else if ("date_month".equals(dateType)) {
                String dateStr = data.getStringExtra("date");
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM");
                Date date = null;
                try {
                    // A parse failure is only logged, leaving date null when it reaches
                    // getMonthRange.
                    date = sdf.parse(dateStr);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                Map<String, String> dateRange = DateUtils.getMonthRange(date);
                startDate = dateRange.get("first");
                endDate = dateRange.get("last");
            }
            // Start and end are shown joined together, then records reload for the current card.
            selectedDateView.setText(startDate + endDate);
            loadRecords(selectedCardId, startDate, endDate);
        }
    }
}
