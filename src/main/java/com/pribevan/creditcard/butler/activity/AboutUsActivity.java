/*
 * Shows the About screen: the app version, a QR code built from the download page address kept in
 * shared preferences, and two description paragraphs. It overrides BaseActivity hooks that supply
 * the layout, bind the views and set up the toolbar.
 */
package com.pribevan.creditcard.butler.activity;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.pribevan.creditcard.butler.R;
import com.pribevan.creditcard.butler.base.BaseActivity;
import com.mylhyl.zxing.scanner.encode.QREncode;

/**
 * 关于我们
 */
public class AboutUsActivity extends BaseActivity {

    @Override
    protected void initData() {

    }

    @Override
    protected void initViews() {
        ImageView ivCode = (ImageView) findViewById(R.id.iv_code);
        TextView tvVersion = (TextView) findViewById(R.id.tv_version);
        tvVersion.setText("版本号："+"v"+ AppUtils.getAppVersionName());
        // The QR code encodes whatever is stored under the downloadPage key in the default SPUtils
        // store.
        String downLoadUrl=SPUtils.getInstance().getString("downloadPage");
        // Encodes the address as a black QR bitmap, 120dp on each side, converted to pixels for
        // the screen density.
        Bitmap bitmap = new QREncode.Builder(this).setColor(getResources().getColor(R.color.black)).setContents(downLoadUrl).setSize(SizeUtils.dp2px(120.0F)).build().encodeAsBitmap();
        ivCode.setImageBitmap(bitmap);

        TextView tv_des1=(TextView)findViewById(R.id.tv_des1);
        TextView tv_des2=(TextView)findViewById(R.id.tv_des2);
        // The leading spaces indent the first line of each paragraph.
        tv_des1.setText("           "+getResources().getString(R.string.about_us_1));
        tv_des2.setText("           "+getResources().getString(R.string.about_us_2));
    }

    @Override
    protected void setupToolbarTitle(TextView tvTitle) {
        tvTitle.setText("关于我们");
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toolbar's back arrow closes this screen.
                finish();
            }
        });
    }

    @Override
    protected View createContentView() {
        return inflateView(R.layout.activity_about_us);
    }

}
