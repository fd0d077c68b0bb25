/*
 * Shows the current user's profit-share records in a list, filtered by a type chosen in a spinner
 * and by a date range returned from DatePickerActivity. Every query goes through
 * requestAccountRecords. It is called only from the spinner's selection callback and from
 * onActivityResult, each time with the latest transType, startDate and endDate fields. The shared
 * requestCallback handles each response: it refills accountItems in place, creates the adapter on
 * the first response, and rebinds item clicks so the tapped record goes to
 * BenefitShareDetailsActivity. Until a date is picked, both dates are null and are sent as null.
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
import com.pribevan.creditcard.butler.adapter.BenefitShareAdapter;
import com.pribevan.creditcard.butler.adapter.CreditCardSpinnerAdapter;
import com.pribevan.creditcard.butler.base.BaseActivity;
import com.pribevan.creditcard.butler.model.ReqAccountRecordModel;
import com.pribevan.creditcard.butler.model.RespAccountRecordModel;
import com.pribevan.creditcard.butler.net.ApiRequest;
import com.pribevan.creditcard.butler.net.RequestSigner;
import com.pribevan.creditcard.butler.util.DateUtils;
import com.google.gson.Gson;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * 分润
 */
public class BenefitShareActivity extends BaseActivity implements View.OnClickListener {

    private RecyclerView recordList;
    private TextView dateView;
    /**
     * Spinner labels; their order must match the position switch in the selection listener, which
     * turns a position into a transType code.
     */
    private List<String> typeNames;
    private String transType;
    private String startDate;
    private String endDate;
    private SPUtils spUtils;

    @Override
    protected void initData() {
        spUtils = SPUtils.getInstance();
        accountItems = new ArrayList<>();

        typeNames = new ArrayList<>();
        typeNames.add("全部");
        typeNames.add("还款分润");
        typeNames.add("升级分润");

        // The default matches spinner position 0, so both type codes are requested until another
        // entry is chosen.
        transType = "0,1";
    }

    @Override
    protected void initViews() {
        recordList = (RecyclerView) findViewById(R.id.recyclerView_account_record);

        TextView typeLabel = (TextView) findViewById(R.id.tv_spinnerType);
        typeLabel.setText("类别");
        dateView = (TextView) findViewById(R.id.tv_seltDate);
        Spinner spinner = (Spinner) findViewById(R.id.sp_spinner);
        spinner.setAdapter(new CreditCardSpinnerAdapter(this, typeNames));

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recordList.setLayoutManager(linearLayoutManager);

        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                // Position 1 (还款分润) sends code 1 and position 2 (升级分润) sends code 0, the same
                // codes BenefitShareDetailsActivity labels that way; any other position keeps the
                // previous transType.
                switch (position) {
                    case 0:
                        transType = "0,1";
                        break;

                    case 1:
                        transType = "1";
                        break;

                    case 2:
                        transType = "0";
                        break;
                }
                // Every selection re-queries with the current date range, so the type filter and
                // the date filter combine.
                requestAccountRecords(transType, startDate, endDate);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // Tapping the date label opens the picker; its answer arrives in onActivityResult.
        dateView.setOnClickListener(this);
    }

    @Override
    protected void setupToolbarTitle(TextView title) {
        title.setText("分润明细");
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected View createContentView() {
        return inflateView(R.layout.activity_account_record);
    }

    /**
     * Apart from onSuccess, each override only delegates to ApiRequest, so loading and error
     * handling stay with the base class.
     */
    ApiRequest requestCallback = new ApiRequest() {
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
            List<RespAccountRecordModel.AccountItem> accountItems = new Gson()
                    .fromJson(response, RespAccountRecordModel.class).getLists();
            // The list is cleared and refilled rather than reassigned because the adapter keeps a
            // reference to this same list; an empty response leaves it empty.
            BenefitShareActivity.this.accountItems.clear();
            BenefitShareActivity.this.accountItems.addAll(accountItems);

            // The first response creates and attaches the adapter; later responses only notify it.
            if (adapter == null) {
                adapter = new BenefitShareAdapter(BenefitShareActivity.this.accountItems);
                recordList.setAdapter(adapter);
            } else {
                adapter.notifyDataSetChanged();
            }

            // Set again on every response; the position indexes into accountItems, which at that
            // moment holds the latest response.
            adapter.setOnItemOnClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(List<?> list, int position) {
                    Intent intent = new Intent(BenefitShareActivity.this, BenefitShareDetailsActivity.class);
                    // BenefitShareDetailsActivity reads it back under the same "accountItem" key.
                    intent.putExtra("accountItem", BenefitShareActivity.this.accountItems.get(position));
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
    /**
     * Created in initData and owned by the activity; the adapter reads this same list directly.
     */
    private List<RespAccountRecordModel.AccountItem> accountItems;
    private BenefitShareAdapter adapter;

    /**
     * 分润记录查询
     */
    private void requestAccountRecords(String transType, String startDate, String endDate) {
        spUtils = SPUtils.getInstance();
        ReqAccountRecordModel requestModel = new ReqAccountRecordModel();
        requestModel.setUserId(spUtils.getString("userId"));
        requestModel.setBusiNo("113");
        requestModel.setTransType(transType);
        // Dashes are stripped, so a yyyy-MM-dd value is sent as yyyyMMdd; null passes through
        // unchanged.
        String startDates = startDate != null ? startDate.replaceAll("-", "") : startDate;
        String endDates = endDate != null ? endDate.replaceAll("-", "") : endDate;
        requestModel.setStartDate(startDates);
        requestModel.setEndDate(endDates);
        // The model is signed only after every field is set, right before it is sent.
        RequestSigner.signAccountRecord(requestModel);
        requestCallback.sendRequest(requestModel, this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 10 is the one onClick uses for DatePickerActivity; a cancelled pick changes
        // nothing.
        if (requestCode == 10 && resultCode == RESULT_OK) {
            String type = data.getStringExtra("dateType");
            // date_day returns an explicit start and end; date_month returns one month, widened to
            // the range DateUtils.getMonthRange gives under the keys first and last.
            if ("date_day".equals(type)) {
                startDate = data.getStringExtra("date_start");
                endDate = data.getStringExtra("date_end");
            } else if ("date_month".equals(type)) {
                String date = data.getStringExtra("date");
                // The month extra is parsed with the pattern yyyy-MM before the range is computed.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM");
                Date dateTemp = null;
                try {
                    dateTemp = sdf.parse(date);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                Map<String, String> monthRange = DateUtils.getMonthRange(dateTemp);
                startDate = monthRange.get("first");
                endDate = monthRange.get("last");
            }
            // Any other dateType keeps the previous range, which is still shown and queried again.
            dateView.setText(startDate + "至" + endDate);
            requestAccountRecords(transType, startDate, endDate);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_seltDate:
                startActivityForResult(new Intent(this, DatePickerActivity.class), 10);
                break;
        }
    }
}
