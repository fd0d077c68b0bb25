/*
 * Shows the user's account summary (accrued income, withdrawable balance, this month's profit and
 * subordinate user count) and routes taps to other screens. loadAccount builds a signed request
 * with business number "111" and hands it to accountCallback. On success, accountCallback parses
 * the JSON reply with Gson into accountModel and fills the text views, and its hideLoading stops
 * the pull-to-refresh spinner. The request runs on every onResume, on each pull-to-refresh, and
 * when the withdrawal screen returns RESULT_OK for request code 100. The withdraw tap reads
 * accountModel, so it only opens the withdrawal screen after a reply has arrived.
 */
package com.pribevan.creditcard.butler.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.pribevan.creditcard.butler.R;
import com.pribevan.creditcard.butler.activity.AccountRecordActivity;
import com.pribevan.creditcard.butler.activity.BenefitShareActivity;
import com.pribevan.creditcard.butler.activity.MySpreadActivity;
import com.pribevan.creditcard.butler.activity.RealNameAuthenticationActivity;
import com.pribevan.creditcard.butler.activity.RepaymentRecordActivity;
import com.pribevan.creditcard.butler.activity.ReviseBankCardActivity;
import com.pribevan.creditcard.butler.activity.ShareActivity;
import com.pribevan.creditcard.butler.activity.WithDrowCashActivity;
import com.pribevan.creditcard.butler.net.RequestSigner;
import com.pribevan.creditcard.butler.net.ApiRequest;
import com.pribevan.creditcard.butler.base.BaseFragment;
import com.pribevan.creditcard.butler.util.AmountFormatter;
import com.pribevan.creditcard.butler.util.DialogUtils;
import com.pribevan.creditcard.butler.model.RespAccountModel;
import com.pribevan.creditcard.butler.model.base.BaseRequestModel;
import com.dou361.dialogui.DialogUIUtils;
import com.google.gson.Gson;

public class AccountFragment extends BaseFragment implements View.OnClickListener {
    private TextView accruedIncomeText, availableText, subUserCountText, monthProfitText;
    private SwipeRefreshLayout refreshLayout;
    /**
     * Null until the first successful reply, and replaced by each later reply; the withdraw branch
     * in onClick checks it before use.
     */
    private RespAccountModel accountModel;//账户信息信息
    private SPUtils prefs;
    private RelativeLayout vipLayout;//Vip入口
    /**
     * Callback for the account request; the failure, error-code and show-loading overrides only
     * delegate to ApiRequest, while hideLoading also ends the swipe indicator.
     */
    ApiRequest accountCallback = new ApiRequest() {
        @Override
        public void onSuccess(String data) {
            super.onSuccess(data);
            Gson gson = new Gson();
            accountModel = gson.fromJson(data, RespAccountModel.class);
            // Each amount string is parsed as a long and formatted. If any parse throws, for
            // example because getAvailable returns non-numeric text, the exception is printed and
            // the later fields in this block keep their old text, so month profit would not update
            // either.
            try {
                accruedIncomeText.setText(AmountFormatter.format(Long.parseLong(accountModel.getAccruedIncome())) + "元");//累计收益
                availableText.setText(AmountFormatter.format(Long.parseLong(accountModel.getAvailable())));//可提现账户余额
                monthProfitText.setText("￥" + AmountFormatter.format(Long.parseLong(accountModel.getMonthProfitsAmt())));//本月收益
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Kept outside the try so the user count still updates when an amount fails to parse.
            subUserCountText.setText(accountModel.getSubUserCount());//所有下属用户数
        }

        @Override
        public void hideLoading() {
            super.hideLoading();
            // Ends the spinner started in initViews or by a pull gesture; without this the
            // indicator would keep spinning after the reply.
            refreshLayout.setRefreshing(false);
        }

        @Override
        public void onFailure(String errorMsg) {
            super.onFailure(errorMsg);
        }

        @Override
        public void onErrorCode(String busiCode, String errorMsg) {
            super.onErrorCode(busiCode, errorMsg);
        }

        @Override
        public void showLoading() {
            super.showLoading();
        }
    };

    @Override
    protected void initData() {
        // Must be set before loadAccount runs, because loadAccount reads "userId" from it.
        prefs = SPUtils.getInstance();
    }

    @Override
    protected void initViews(View view) {
        LinearLayout benefitShareLL = (LinearLayout) view.findViewById(R.id.ll_benefit_shar);//累计收益
        LinearLayout mySpreadLL = (LinearLayout) view.findViewById(R.id.ll_mySpread);//我的邀请
        RelativeLayout repaymentRecordRL = (RelativeLayout) view.findViewById(R.id.rly_repayment_record);//还款记录
        RelativeLayout accountRecordRL = (RelativeLayout) view.findViewById(R.id.rly_account_record);//账户明细
        TextView withDrowTV = (TextView) view.findViewById(R.id.tv_withdrow);//提现
        accruedIncomeText = (TextView) view.findViewById(R.id.accruedIncome_tv);//累计收益
        availableText = (TextView) view.findViewById(R.id.available_tv);//账户可用奖金
        monthProfitText = (TextView) view.findViewById(R.id.monthProfitsAmt_tv);//本月收益
        subUserCountText = (TextView) view.findViewById(R.id.subUserCount_tv);// 下属用户

        RelativeLayout shareRL = (RelativeLayout) view.findViewById(R.id.rly_accountShare);//分享赚钱
        RelativeLayout vipLayout = (RelativeLayout) view.findViewById(R.id.rly_accountVip);//Vip入口
        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeRefreshlayout);
        // The indicator scales in and travels from 20 px above the top to 100 px down.
        refreshLayout.setProgressViewOffset(true, -20, 100);
        refreshLayout.setColorSchemeResources(R.color.colorPrimary, R.color.colorPrimary, R.color.colorPrimary, R.color.colorPrimary);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadAccount();
            }
        });
        // Spins from the start; the load triggered in onResume clears it through hideLoading.
        refreshLayout.setRefreshing(true);
        withDrowTV.setOnClickListener(this);
        benefitShareLL.setOnClickListener(this);
        repaymentRecordRL.setOnClickListener(this);
        accountRecordRL.setOnClickListener(this);
        mySpreadLL.setOnClickListener(this);
        shareRL.setOnClickListener(this);
        vipLayout.setOnClickListener(this);
    }

    @Override
    protected View createView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflateView(R.layout.fragment_account);
    }

    /**
     * The user id comes from preferences, and the request is signed only after the user id and
     * business number are set. It is then sent through accountCallback with the host activity.
     */
    private void loadAccount() {
        BaseRequestModel model = new BaseRequestModel();
        model.setUserId(prefs.getString("userId"));
        model.setBusiNo("111");
        RequestSigner.signBaseRequest(model);
        accountCallback.sendRequest(model, getActivity());
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_withdrow:
                // Checks run in order: status "0" offers real-name certification, and "2" only
                // shows a review toast. Any other value goes on to the settlement card check, and
                // then, once an account reply has arrived, to the withdrawal screen.
                String userCert = prefs.getString("userCertStatus");
                if (TextUtils.equals("0", userCert)) {
                    DialogUtils.showDialog(getActivity(), "", "还没有进行实名认证，立即填写？", "现在就去", "稍后再说", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent = new Intent(getActivity(), RealNameAuthenticationActivity.class);
                            startActivity(intent);
                        }
                    });
                } else if (TextUtils.equals("2", userCert)) {
                    ToastUtils.showShort("认证信息正在审核中，请耐心等待");
                } else if (StringUtils.isEmpty(prefs.getString("cardNo"))) {
                    DialogUtils.showDialog(getActivity(), "", "去添加结算卡？", "现在就去", "稍后再说", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intentRe = new Intent(getActivity(), ReviseBankCardActivity.class);
                            startActivity(intentRe);
                        }
                    });
                } else if (accountModel != null) {
                    Intent intent = new Intent(getActivity(), WithDrowCashActivity.class);
                    intent.putExtra("availableAmt", accountModel.getAvailable());
                    intent.putExtra("txMaxAmt", accountModel.getTxMaxAmt());
                    intent.putExtra("txMinAmt", accountModel.getTxMinAmt());
                    intent.putExtra("txFee", accountModel.getTxFee());
                    startActivityForResult(intent, 100);
                }
                break;
            case R.id.ll_benefit_shar://累计收益
                startActivity(new Intent(getActivity(), BenefitShareActivity.class));
                break;
            case R.id.rly_repayment_record://还款记录
                startActivity(new Intent(getActivity(), RepaymentRecordActivity.class));
                break;
            case R.id.rly_account_record://账户明细
                startActivity(new Intent(getActivity(), AccountRecordActivity.class));
                break;
            case R.id.ll_mySpread:
                startActivity(new Intent(getActivity(), MySpreadActivity.class));
                break;
            case R.id.rly_accountShare:
                startActivity(new Intent(getActivity(), ShareActivity.class));
                break;
            case R.id.rly_accountVip:
                showCallDialog();
                break;

        }
    }

    /**
     * Shows a custom dialog whose two buttons are relabelled; a tap outside it also closes it.
     */
    private void showCallDialog() {
        View dialogView = View.inflate(getActivity(), R.layout.view_dialog, null);
        final Dialog dialog = DialogUIUtils.showCustomAlert(getActivity(), dialogView, Gravity.NO_GRAVITY, false, false).show();
        dialog.setCanceledOnTouchOutside(true);
        TextView okView = (TextView) dialogView.findViewById(R.id.tv_ok);
        TextView cancelView = (TextView) dialogView.findViewById(R.id.tv_cancel);
        okView.setText("拨打");
        cancelView.setText("取消");
        okView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                // ACTION_DIAL only opens the dialer with the service number filled in; the user
                // still places the call.
                Intent intent = new Intent(Intent.ACTION_DIAL,
                        Uri.parse("tel:" + getResources().getString(R.string.phone_service)));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        });
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from the withdrawal screen reloads here; a cancelled return
        // reloads only through onResume.
        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            loadAccount();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on first display and on each return to this fragment, so the figures refresh after
        // any opened screen closes.
        loadAccount();
    }
}
