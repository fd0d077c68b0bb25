/*
 * Shows an invitation screen that renders the link saved in shared preferences under "shareUrl" as
 * a black QR code, and lets the user share that link as a web card to the WEIXIN and WEIXIN_CIRCLE
 * targets. initViews reads through spUtils, so initData must have run first to set it. The share
 * SDK also needs the activity result, which onActivityResult forwards after the base class has
 * handled it.
 */
package com.pribevan.creditcard.butler.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.pribevan.creditcard.butler.R;
import com.pribevan.creditcard.butler.base.BaseActivity;
import com.mylhyl.zxing.scanner.encode.QREncode;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

/**
 * 邀请好友
 */
public class ShareActivity extends BaseActivity {

    /**
     * Preference handle set in initData; both the QR code and the share card read "shareUrl"
     * through it.
     */
    private SPUtils spUtils;

    @Override
    protected void initData() {
        spUtils = SPUtils.getInstance();
    }

    @Override
    protected void initViews() {
        ImageView qrView = (ImageView) findViewById(R.id.iv_code);
        Button shareBtn = (Button) findViewById(R.id.btn_share);
        // The URL is read once here for the QR code and read again at click time, so the shared
        // link is whatever is stored when the button is pressed.
        String shareUrl = spUtils.getString("shareUrl");
        // The size is 75 dp converted to pixels, so the bitmap follows screen density, e.g. 75 dp
        // becomes 225 px at density 3.
        Bitmap qrCodeBitmap = new QREncode.Builder(this)
                .setColor(getResources().getColor(R.color.black))
                .setContents(shareUrl)
                .setSize(SizeUtils.dp2px(75.0F))
                .build()
                .encodeAsBitmap();
        qrView.setImageBitmap(qrCodeBitmap);

        shareBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The share card carries the app name as title, a fixed description and a bundled
                // drawable as thumbnail.
                UMWeb web = new UMWeb(spUtils.getString("shareUrl"));
                web.setTitle(getResources().getString(R.string.app_name));
                web.setDescription("信用卡智能管家平台，操作简单快捷，少量金额玩转信用卡还款，帮您量身定制完美账单！");
                web.setThumb(new UMImage(ShareActivity.this, R.drawable.icon_share));
                // Opens the share panel limited to the two WEIXIN targets; the callback receives
                // start, result, error and cancel events for the platform the user picks.
                new ShareAction(ShareActivity.this)
                        .withMedia(web)
                        .setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE)
                        .setCallback(new UMShareListener() {
                            @Override
                            public void onStart(SHARE_MEDIA platform) {

                            }

                            @Override
                            public void onResult(SHARE_MEDIA platform) {

                            }

                            @Override
                            public void onError(SHARE_MEDIA platform, Throwable throwable) {

                            }

                            @Override
                            public void onCancel(SHARE_MEDIA platform) {

                            }
                        }).open();
            }
        });
    }

    @Override
    protected void setupToolbarTitle(TextView tvTitle) {
        tvTitle.setText("推广分享");
        // The toolbar back arrow just closes this screen.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected View createContentView() {
        return inflateView(R.layout.activity_share);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes the result on to the share SDK so it can complete a share flow that came back
        // through another activity.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }
}
