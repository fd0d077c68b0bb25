/*
 * Gives each screen a shared frame of a toolbar above a content area, and registers the screen
 * with ButlerApplication from creation until destruction.
 */
package com.pribevan.creditcard.butler.base;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toolbar;

import com.pribevan.creditcard.butler.ButlerApplication;
import com.pribevan.creditcard.butler.R;

/**
 * 所有页面的基类：标题栏 + 内容区
 * Order in onCreate: initData, content view, toolbar title, initViews.
 */
public abstract class BaseActivity extends FragmentActivity {

    protected ButlerApplication application;
    protected Toolbar toolbar;
    private ViewGroup contentLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        application = (ButlerApplication) getApplication();
        application.addActivity(this);
        // initData runs before any view exists, so subclasses can prepare the fields that their
        // views and callbacks read later.
        initData();
        setContentView(R.layout.activity_base);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        contentLayout = (ViewGroup) findViewById(R.id.fl_content);
        // createContentView may call inflateView only from this point on, because inflateView
        // needs contentLayout as its parent.
        contentLayout.addView(createContentView());
        // Called before initViews so that a subclass can keep tvTitle and use it there.
        setupToolbarTitle((TextView) findViewById(R.id.tv_title));
        initViews();
    }

    @Override
    protected void onDestroy() {
        application.removeActivity(this);
        super.onDestroy();
    }

    protected View inflateView(int layoutResId) {
        // Passing the parent without attaching gives the view its layout params; addView in
        // onCreate does the actual attaching.
        return getLayoutInflater().inflate(layoutResId, contentLayout, false);
    }

    protected abstract void initData();

    protected abstract View createContentView();

    protected abstract void setupToolbarTitle(TextView tvTitle);

    protected abstract void initViews();
}
