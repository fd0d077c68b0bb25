/*
 * Profile screen that shows cached account details from shared preferences and links to the
 * screens that change them. The phone number and level icon are set once in initViews, while the
 * nickname and certification status are refreshed in onResume, so changes saved by other screens
 * show when the user returns. Tapping the real-name row routes by the cached "userCertStatus": "0"
 * opens RealNameAuthenticationActivity, "1" opens MyRealInfoActivity, and "2" shows a waiting
 * toast.
 */
package com.pribevan.creditcard.butler.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.pribevan.creditcard.butler.R;
import com.pribevan.creditcard.butler.base.BaseActivity;

/**
 * 个人资料
 */
public class UserInfoActivity extends BaseActivity implements View.OnClickListener{

    private SPUtils spUtils;
    /**
     * These three views are kept as fields because showCertStatus and onResume update them after
     * initViews.
     */
    private ImageView levelIcon;
    private TextView certStatusView;
    private TextView merNameView;

    @Override
    protected void initData() {
        spUtils = SPUtils.getInstance();
    }

    @Override
    protected void initViews() {
        RelativeLayout petNameRow = (RelativeLayout)findViewById(R.id.rly_petName);
        RelativeLayout realNameBtn = (RelativeLayout)findViewById(R.id.rly_realNmae_authentication);
        RelativeLayout shareCodeRow = (RelativeLayout)findViewById(R.id.rly_shareCode);
        levelIcon = (ImageView) findViewById(R.id.iv_levelIcon);
        merNameView = (TextView) findViewById(R.id.tv_petName);
        TextView phoneNoView = (TextView) findViewById(R.id.tv_phoneNo);
        certStatusView = (TextView)findViewById(R.id.tv_certStatus);
        // The view meant for the phone number shows the stored "userId".
        phoneNoView.setText(spUtils.getString("userId"));
        // Only levels "1" to "3" set an icon; any other value leaves the background as the layout
        // defines it.
        switch (spUtils.getString("userLevelId")){
            case "1":
                levelIcon.setBackgroundResource(R.drawable.vip_level_1);
                break;
            case "2":
                levelIcon.setBackgroundResource(R.drawable.vip_level_2);
                break;
            case "3":
                levelIcon.setBackgroundResource(R.drawable.vip_level_3);
                break;
            default:
                break;
        }
        petNameRow.setOnClickListener(this);
        realNameBtn.setOnClickListener(this);
        shareCodeRow.setOnClickListener(this);
    }

    /**
     * Maps the cached status code to a label; an unknown code leaves the previous text unchanged.
     */
    public void showCertStatus(){
        switch (spUtils.getString("userCertStatus")){
            case "0":
                certStatusView.setText("未认证");
                break;
            case "1":
                certStatusView.setText("已认证");
                break;
            case "2":
                certStatusView.setText("认证中");
                break;
            default:
                break;
        }
    }

    @Override
    protected void setupToolbarTitle(TextView tvTitle) {
        tvTitle.setText("个人资料");
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected View createContentView() {
        return inflateView(R.layout.activity_userinfo);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.rly_petName:
                startActivity(new Intent(this, RevisePetNameActivity.class));
                break;
            // A status outside "0" to "2" makes the tap do nothing.
            case R.id.rly_realNmae_authentication :

                String certStatus = spUtils.getString("userCertStatus");
                if (TextUtils.equals("0",certStatus)) {
                    startActivity(new Intent(this, RealNameAuthenticationActivity.class));
                } else if (TextUtils.equals("1",certStatus)) {
                    startActivity(new Intent(this, MyRealInfoActivity.class));
                } else if (TextUtils.equals("2",certStatus)) {
                    ToastUtils.showShort("认证信息正在审核中，请耐心等待");
                }
                break;
            case R.id.rly_shareCode :
                startActivity(new Intent(this, ShareActivity.class));
                break;
            default:
                break;
        }
    }

    /**
     * Runs on every return to this screen, so the nickname and status reflect preferences written
     * meanwhile by RevisePetNameActivity or the certification screens.
     */
    @Override
    protected void onResume() {
        super.onResume();
        merNameView.setText(spUtils.getString("userMerName"));
        showCertStatus();
    }
}
