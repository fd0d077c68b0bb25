/*
 * Profile screen fragment that shows the cached user name, phone, membership level and
 * certification state, and routes each menu row to its screen. createView inflates the layout;
 * initViews binds the views, wires pull-to-refresh and registers this fragment for six row clicks.
 * onResume and a pull both call refreshUserInfo, which reads only the local SPUtils cache, so a
 * refresh redraws stored values and sends no request. The bank card row applies the same
 * certification gate as the home screen, then chooses between entering a card and viewing it by
 * whether cardNo is stored.
 */
package com.pribevan.creditcard.butler.fragment;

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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.pribevan.creditcard.butler.R;
import com.pribevan.creditcard.butler.activity.AboutUsActivity;
import com.pribevan.creditcard.butler.activity.CouponsActivity;
import com.pribevan.creditcard.butler.activity.MyBankCardActivity;
import com.pribevan.creditcard.butler.activity.RealNameAuthenticationActivity;
import com.pribevan.creditcard.butler.activity.ReviseBankCardActivity;
import com.pribevan.creditcard.butler.activity.SystemSettingActivity;
import com.pribevan.creditcard.butler.activity.UserInfoActivity;
import com.pribevan.creditcard.butler.base.BaseFragment;
import com.pribevan.creditcard.butler.util.DialogUtils;
import com.dou361.dialogui.DialogUIUtils;

public class MyFragment extends BaseFragment implements View.OnClickListener {

    private SwipeRefreshLayout refreshLayout;
    private RelativeLayout systemSettingItem;
    private LinearLayout userInfoLayout;
    private RelativeLayout bankCardItem;
    private RelativeLayout callUsItem;
    private RelativeLayout aboutUsItem;
    private RelativeLayout couponsItem;
    private ImageView levelIcon;
    private TextView userNameView;
    private TextView phoneView;
    private TextView statusView;
    /**
     * Read by onClick and refreshUserInfo by string key; nothing in this class writes to it.
     */
    private SPUtils userCache;

    @Override
    protected void initData() {
        userCache = SPUtils.getInstance();
    }

    @Override
    protected void initViews(View view) {
        // bindViews must run first: the listener registrations below dereference the fields it
        // assigns.
        bindViews(view);

        // Pulling calls refreshUserInfo, which clears the spinner itself at its end, so the
        // indicator stops as soon as the cached values are redrawn.
        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeRefreshlayout);
        refreshLayout.setProgressViewOffset(true, -20, 100);
        refreshLayout.setColorSchemeResources(R.color.colorPrimary, R.color.colorPrimary, R.color.colorPrimary, R.color.colorPrimary);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshUserInfo();
            }
        });

        // Six rows route to onClick; callUsItem opens a dialog instead of a screen, while the
        // others start activities.
        systemSettingItem.setOnClickListener(this);
        userInfoLayout.setOnClickListener(this);
        bankCardItem.setOnClickListener(this);
        aboutUsItem.setOnClickListener(this);
        callUsItem.setOnClickListener(this);
        couponsItem.setOnClickListener(this);
    }

    @Override
    protected View createView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflateView(R.layout.fragment_my);
    }

    private void bindViews(View view) {
        userNameView = (TextView) view.findViewById(R.id.tv_userName);
        phoneView = (TextView) view.findViewById(R.id.tv_userPhone);
        statusView = (TextView) view.findViewById(R.id.tv_userStatus);
        systemSettingItem = (RelativeLayout) view.findViewById(R.id.rly_system_stting);
        userInfoLayout = (LinearLayout) view.findViewById(R.id.ll_userInfo);
        bankCardItem = (RelativeLayout) view.findViewById(R.id.rly_bankCard);
        aboutUsItem = (RelativeLayout) view.findViewById(R.id.rly_about_us);
        callUsItem = (RelativeLayout) view.findViewById(R.id.rly_callUs);
        couponsItem = (RelativeLayout) view.findViewById(R.id.rly_coupons);
        // levelIcon receives a badge drawable as its background in refreshUserInfo.
        levelIcon = (ImageView) view.findViewById(R.id.iv_icon);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ll_userInfo:
                startActivity(new Intent(getActivity(), UserInfoActivity.class));
                break;
            case R.id.rly_bankCard://银行卡
                // Status "0" offers real-name authentication and "2" shows the pending-review
                // toast; any other value, including a missing one, reaches the card branch.
                String userCertStatus = userCache.getString("userCertStatus");
                if(TextUtils.equals("0",userCertStatus)){
                    DialogUtils.showDialog(getActivity(),"","还没有进行实名认证，立即填写？","现在就去","稍后再说", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent = new Intent(getActivity(),RealNameAuthenticationActivity.class);
                            startActivity(intent);
                        }
                    });
                }else if(TextUtils.equals("2",userCertStatus)){
                    ToastUtils.showShort("认证信息正在审核中，请耐心等待");
                }else {
                    // No stored cardNo sends the user to ReviseBankCardActivity to enter a card; a
                    // stored one opens MyBankCardActivity.
                    if(TextUtils.isEmpty(userCache.getString("cardNo"))){
                        startActivity(new Intent(getActivity(), ReviseBankCardActivity.class));
                    }else{
                        startActivity(new Intent(getActivity(), MyBankCardActivity.class));
                    }
                }
                break;
            case R.id.rly_coupons:
                startActivity(new Intent(getActivity(), CouponsActivity.class));
                break;
            case R.id.rly_callUs://联系我们
                showCallDialog();
                break;
            case R.id.rly_about_us:
                startActivity(new Intent(getActivity(), AboutUsActivity.class));
                break;
            case R.id.rly_system_stting://系统设置
                startActivity(new Intent(getActivity(), SystemSettingActivity.class));
                break;
        }
    }

    private void showCallDialog() {
        // The content view is inflated before the dialog exists so the same object can be passed
        // to DialogUIUtils and then searched for its two buttons.
        View view = View.inflate(getActivity(), R.layout.view_dialog, null);
        final Dialog dialog = DialogUIUtils.showCustomAlert(getActivity(), view, Gravity.NO_GRAVITY, false, false).show();
        // Tapping outside closes the dialog as well as the cancel button.
        dialog.setCanceledOnTouchOutside(true);
        TextView okView = (TextView) view.findViewById(R.id.tv_ok);
        TextView cancelView = (TextView) view.findViewById(R.id.tv_cancel);
        okView.setText("拨打");
        cancelView.setText("取消");
        okView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismissed before starting the dialer so the dialog is not left showing when the
                // user returns.
                dialog.dismiss();
                // ACTION_DIAL opens the dialer with the number from R.string.phone_service filled
                // in; the user still places the call, so no call permission is involved.
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + getResources().getString(R.string.phone_service)));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent); //启动!
            }
        });
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
    }


    private void refreshUserInfo(){
        // The name is concatenated onto an empty string before display; the phone line shows the
        // cached userId.
        userNameView.setText("" + userCache.getString("userMerName"));
        phoneView.setText(userCache.getString("userId"));
        // Levels "1" to "3" pick a badge; any other value leaves the icon's current background as
        // it was.
        switch (userCache.getString("userLevelId")){
            case "1":
                levelIcon.setBackgroundResource(R.drawable.vip_level_1);
                break;
            case "2":
                levelIcon.setBackgroundResource(R.drawable.vip_level_2);
                break;
            case "3":
                levelIcon.setBackgroundResource(R.drawable.vip_level_3);
                break;
        }

        // Same mapping rule as the level: only "0", "1" and "2" set a label, and any other value
        // keeps the previous text.
        switch (userCache.getString("userCertStatus")){
            case "0":
                statusView.setText("未认证");
                break;
            case "1":
                statusView.setText("已认证");
                break;
            case "2":
                statusView.setText("认证中");
                break;
        }
        // Cleared at the end so a pull stops spinning once the text and icon are set.
        refreshLayout.setRefreshing(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume re-reads the cache, so any value stored while another screen was open is
        // shown on return.
        refreshUserInfo();
    }
}
