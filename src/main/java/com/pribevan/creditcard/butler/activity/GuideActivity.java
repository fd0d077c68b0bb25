/*
 * Shows a three-image swipeable guide. Its enter and skip views both open LoginActivity and close
 * this screen, so back navigation does not return here.
 */
package com.pribevan.creditcard.butler.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.pribevan.creditcard.butler.R;
import com.pribevan.creditcard.butler.base.BaseActivity;

public class GuideActivity extends BaseActivity {
    private BGABanner bannerView ;
    @Override
    protected void initData() {

    }

    @Override
    protected void initViews() {
        setUpGuideBanner();
    }


    @Override
    protected void setupToolbarTitle(TextView toolbarTitle) {

    }

    @Override
    protected View createContentView() {
        return inflateView(R.layout.activity_guide);
    }

    /**
     * The enter and skip view ids must exist inside activity_guide, because the banner binds the
     * delegate to those ids.
     */
    private void setUpGuideBanner(){
        this.bannerView = (BGABanner)this.findViewById(R.id.banner_guide_foreground) ;
        bannerView.setEnterSkipViewIdAndDelegate(R.id.btn_guide_enter, R.id.tv_guide_skip, new BGABanner.GuideDelegate(){
            @Override
            public void onClickEnterOrSkip() {
                startActivity(new Intent(GuideActivity.this, LoginActivity.class));
                finish();
            }
        });
        bannerView.setData(R.drawable.guide_1, R.drawable.guide_2, R.drawable.guide_3);
    }
}
