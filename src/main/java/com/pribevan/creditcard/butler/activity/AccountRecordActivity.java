/*
 * Lists the signed-in user's wallet transactions. They can be filtered by direction (all, income
 * or spending) with a spinner, and by a date range chosen in DatePickerActivity. A change of
 * filter or date calls requestRecords, which builds a signed request from the current dcFlag,
 * startDate and endDate fields. recordRequest parses the JSON reply, refills accountItems in place
 * and refreshes the list. Tapping a row opens AccountRecordDetailsActivity with that row's item.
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
import com.pribevan.creditcard.butler.adapter.AccountRecordAdapter;
import com.pribevan.creditcard.butler.adapter.CreditCardSpinnerAdapter;
import com.pribevan.creditcard.butler.net.ApiRequest;
import com.pribevan.creditcard.butler.net.RequestSigner;
import com.pribevan.creditcard.butler.base.BaseActivity;
import com.pribevan.creditcard.butler.util.DateUtils;
import com.pribevan.creditcard.butler.model.ReqAccountRecordModel;
import com.pribevan.creditcard.butler.model.RespAccountRecordModel;
import com.google.gson.Gson;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * 交易明细
 */
public class AccountRecordActivity extends BaseActivity implements View.OnClickListener {

    private RecyclerView recyclerView;
    private TextView tvSelectDate;
    /**
     * This list is shared with the adapter. It is cleared and refilled, never replaced, so the
     * adapter keeps seeing the current data.
     */
    private List<RespAccountRecordModel.AccountItem> accountItems;
    private AccountRecordAdapter adapter;
    /**
     * Spinner labels. Their positions 0, 1 and 2 map to dcFlag values in the selection listener.
     */
    private List<String> filterItems;
    /**
     * "" means all, "0" income and "1" spending, the same codes the details screen turns into
     * labels.
     */
    private String dcFlag;
    /**
     * startDate and endDate stay null until a date is picked, and null is sent as no range.
     */
    private String startDate;
    private String endDate;
    private SPUtils spUtils;

    @Override
    protected void initData() {
        spUtils= SPUtils.getInstance();
        accountItems = new ArrayList<>();
        filterItems = new ArrayList<>();
        filterItems.add("全部");
        filterItems.add("收入");
        filterItems.add("支出");
        // Starts as no direction filter, which matches the spinner's first position.
        dcFlag="";
    }

    @Override
    protected void initViews() {
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView_account_record);
        tvSelectDate=(TextView)findViewById(R.id.tv_seltDate);
        Spinner filterSpinner= (Spinner) findViewById(R.id.sp_spinner);
        filterSpinner.setAdapter(new CreditCardSpinnerAdapter(this,filterItems));

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);

        // A spinner reports its initial position 0 once it is laid out, so the first request goes
        // out from here with no date range.
        filterSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                switch (position){
                    case 0:
                        dcFlag="";
                        break;
                    case 1:
                        dcFlag="0";
                        break;
                    case 2:
                        dcFlag="1";
                        break;
                }
                // Passes the stored dates, so a change of direction keeps the range already
                // chosen.
                requestRecords(dcFlag,startDate,endDate);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        tvSelectDate.setOnClickListener(this);
    }

    @Override
    protected void setupToolbarTitle(TextView tvTitle) {
        tvTitle.setText("钱包明细");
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
     * The parameters shadow the fields of the same names, and every caller passes those fields.
     */
    private void requestRecords(String dcFlag,String startDate,String endDate) {
        spUtils=SPUtils.getInstance();
        ReqAccountRecordModel accountRecordModel = new ReqAccountRecordModel();
        accountRecordModel.setUserId(spUtils.getString("userId"));
        accountRecordModel.setBusiNo("113");
        accountRecordModel.setDcFlag(dcFlag);
        // Dashes are removed before sending, so yyyy-MM-dd goes out as yyyyMMdd. A null date stays
        // null.
        accountRecordModel.setStartDate(startDate==null?null:startDate.replaceAll("-",""));
        accountRecordModel.setEndDate(endDate==null?null:endDate.replaceAll("-",""));
        // Runs after all the setters, so the signer works on the finished model.
        RequestSigner.signAccountRecord(accountRecordModel);

        recordRequest.sendRequest(accountRecordModel, this);
    }

    ApiRequest recordRequest = new ApiRequest() {
        @Override
        public void onSuccess(String data) {
            super.onSuccess(data);
            Gson gson = new Gson();
            RespAccountRecordModel accountRecordModel = gson.fromJson(data, RespAccountRecordModel.class);
            List<RespAccountRecordModel.AccountItem> items=accountRecordModel.getLists();
            accountItems.clear();
            accountItems.addAll(items);
            // The adapter is built on the first reply. Later replies only notify it, because it
            // already holds accountItems.
            if (adapter==null){
                adapter=new AccountRecordAdapter(accountItems);
                recyclerView.setAdapter(adapter);
            }else {
                adapter.notifyDataSetChanged();
            }
            // Set again on every response. It reads accountItems by position, so it follows the
            // latest data.
            adapter.setOnItemOnClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(List<?> item, int position) {
                    Intent iAccountRecordDetails=new Intent(AccountRecordActivity.this,AccountRecordDetailsActivity.class);
                    // The item goes in as a Serializable extra, and AccountRecordDetailsActivity
                    // reads it back under the same key.
                    iAccountRecordDetails.putExtra("accountItem", accountItems.get(position));
                    startActivity(iAccountRecordDetails);
                }
            });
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
        public void onFailure(String msg) {
            super.onFailure(msg);
        }

        @Override
        public void onErrorCode(String code, String msg) {
            super.onErrorCode(code, msg);
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 10 is the request code that onClick uses to open the date picker.
        if (requestCode==10&&resultCode==RESULT_OK){
            String dateType=data.getStringExtra("dateType");
            // A day range takes its start and end strings straight from the picker's extras.
            if ("date_day".equals(dateType)){
                startDate=data.getStringExtra("date_start");
                endDate=data.getStringExtra("date_end");
            }
            if ("date_month".equals(dateType)){
                // A month choice arrives as one "yyyy-MM" string. DateUtils.getMonthRange expands
                // it into the month's first and last days, under the keys "first" and "last".
                String date=data.getStringExtra("date");
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM");
                Date xdate= null;
                try {
                    xdate = sdf.parse(date);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                Map<String, String> dateRangeMap = DateUtils.getMonthRange(xdate);
                 startDate=dateRangeMap.get("first");
                 endDate=dateRangeMap.get("last");
            }
            // If dateType matched neither case, the previous dates are shown and sent again. They
            // may still be null.
            tvSelectDate.setText(startDate+"至"+endDate);
            requestRecords(dcFlag,startDate,endDate);
        }
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.tv_seltDate:
                Intent iDatePicker=new Intent(this,DatePickerActivity.class);
                startActivityForResult(iDatePicker,10);
                break;
        }
    }
}
