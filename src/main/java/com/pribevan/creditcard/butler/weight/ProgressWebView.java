/*
 * A WebView that places a full-width horizontal ProgressBar, 3dp tall, at its top and exposes it
 * through getProgressBar so a caller can drive its progress.
 */
package com.pribevan.creditcard.butler.weight;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AbsoluteLayout;
import android.widget.ProgressBar;

/**
 * 顶部带横向进度条的WebView，进度由WebTitleProgressClient更新
 */
public class ProgressWebView extends WebView {
    private ProgressBar progressBar;

    public ProgressWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        int height = (int) (3 * getResources().getDisplayMetrics().density);
        // WebView lays out its children as an AbsoluteLayout, so an x and y of 0 pins the bar to
        // the top-left corner.
        progressBar.setLayoutParams(new AbsoluteLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height, 0, 0));
        addView(progressBar);
    }

    public ProgressBar getProgressBar() {
        return progressBar;
    }
}
