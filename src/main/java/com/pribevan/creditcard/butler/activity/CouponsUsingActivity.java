/*
 * Lets the user pick one coupon from a server list and hands the choice back to the screen that
 * opened it. initData reads the service charge and the already chosen coupon id from the launching
 * intent. Every onResume sends a signed request with business number "122". onSuccess refills
 * couponList with the coupons the service charge qualifies for and preselects the row whose id
 * matches the passed id. The confirm button returns the selected coupon's id and amount as result
 * extras.
 */
package com.pribevan.creditcard.butler.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.StringUtils;
import com.pribevan.creditcard.butler.R;
import com.pribevan.creditcard.butler.adapter.CouponsUsingAdapter;
import com.pribevan.creditcard.butler.net.ApiRequest;
import com.pribevan.creditcard.butler.net.RequestSigner;
import com.pribevan.creditcard.butler.base.BaseActivity;
import com.pribevan.creditcard.butler.model.RespCoupanModel;
import com.pribevan.creditcard.butler.model.base.BaseRequestModel;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class CouponsUsingActivity extends BaseActivity{
    private SPUtils spUtils;
    private RecyclerView recyclerView;
    /**
     * Shared with the adapter, which is created once with this same list; it is cleared and
     * refilled in place so notifyDataSetChanged shows new rows, and the confirm handler indexes
     * into it with the adapter's position.
     */
    private List<RespCoupanModel.CoupanItem> couponList;
    private CouponsUsingAdapter adapter;
    private Button confirmButton;
    /**
     * Parsed with Double.parseDouble only when a coupon has a limit type other than "0", so it
     * must be a numeric string whenever such a coupon comes back.
     */
    private String serviceCharge;
    /**
     * Id of the coupon to preselect; if no listed coupon has this id, defaultPosition stays -1.
     */
    private String coupanId;
    @Override
    protected void initData() {
        spUtils = SPUtils.getInstance();
        couponList = new ArrayList<>();
        serviceCharge = getIntent().getStringExtra("serviceCharge");
        coupanId = getIntent().getStringExtra("coupanId");
    }

    @Override
    protected void initViews() {
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView_coupons);
        confirmButton = (Button) findViewById(R.id.btn_ok);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(manager);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Until the first response has created the adapter, tapping confirm does nothing.
                if(adapter != null){
                    //选择优惠券
                    int selectPosition = adapter.getSelectedPosition();
                    String selectedCoupanId = "";
                    String coupanValue = "0";
                    String checkedCouponId = "";
                    // Position -1 means no coupon is chosen: the result carries empty ids and the
                    // value "0".
                    if(selectPosition == -1){
                        //不使用优惠券
                    }else{
                        // Both id extras come from getId(); the + "" turns a null id into the text
                        // "null" here, while checkedCouponId would stay null.
                        selectedCoupanId = couponList.get(selectPosition).getId() + "";
                        coupanValue = couponList.get(selectPosition).getAmount();
                        checkedCouponId = couponList.get(selectPosition).getId();
                    }

                    Intent intent = new Intent();
                    intent.putExtra("coupanId",selectedCoupanId);
                    intent.putExtra("coupanValue",coupanValue);
                    intent.putExtra("checkedCouponId", checkedCouponId);
                    setResult(RESULT_OK,intent);
                    finish();
                }

            }
        });
    }

    @Override
    protected void setupToolbarTitle(TextView toolbarTitle) {
        toolbarTitle.setText("可使用优惠券");
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected View createContentView() {
        return inflateView(R.layout.activity_coupons_using);
    }

    /**
     * Callback for requestCoupons; onSuccess receives the reply as a JSON string and parses it
     * with Gson.
     */
    ApiRequest requestCallback = new ApiRequest() {
        @Override
        public void onSuccess(String data) {
            super.onSuccess(data);
            RespCoupanModel coupanModel = new Gson().fromJson(data, RespCoupanModel.class);
            List<RespCoupanModel.CoupanItem> couponLists = coupanModel.getLists();
            couponList.clear();
            // Type "0" coupons are always kept; otherwise, with serviceCharge "50", a limit of
            // "100" fails 50 >= 100 and is dropped, while a limit of "30" is kept.
            for (RespCoupanModel.CoupanItem item : couponLists) {
                if(StringUtils.equals("0", item.getLimitAmountType())){
                    couponList.add(item);
                }else {
                    //服务费达到使用门槛才可用
                    double serviceChargeAmount = Double.parseDouble(serviceCharge);
                    double couponLimitAmount = Double.parseDouble(item.getLimitAmount());
                    if(serviceChargeAmount >= couponLimitAmount){
                        couponList.add(item);
                    }
                }

            }

            // The loop does not stop at the first match, so with duplicate ids the last matching
            // row is preselected.
            int defaultPosition = -1;
            for (int i = 0; i < couponList.size(); i++) {
                if(StringUtils.equals(coupanId, couponList.get(i).getId())){
                    defaultPosition = i;
                }
            }

            // The first reply builds the adapter with defaultPosition; later replies only call
            // notifyDataSetChanged on the existing adapter.
            if(adapter == null){
                adapter = new CouponsUsingAdapter(couponList,defaultPosition);
                recyclerView.setAdapter(adapter);
            }else{
                adapter.notifyDataSetChanged();
            }

        }

        // These overrides only delegate to ApiRequest's default handling.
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

        @Override
        public void onErrorCode(String code, String message) {
            super.onErrorCode(code, message);
        }
    };

    //初始化网络请求
    private void requestCoupons() {
        spUtils = SPUtils.getInstance();
        // The request carries the stored userId and business number "122" and is signed after
        // those fields are set, then sent through requestCallback.
        BaseRequestModel model = new BaseRequestModel();
        model.setUserId(spUtils.getString("userId"));
        model.setBusiNo("122");
        RequestSigner.signBaseRequest(model);
        requestCallback.sendRequest(model, this);
    }
    //用于刷新列表内容
    @Override
    protected void onResume() {
        super.onResume();
        // Runs on first start and each time the screen returns to the foreground, so the list
        // reloads every time.
        requestCoupons();
    }
}
