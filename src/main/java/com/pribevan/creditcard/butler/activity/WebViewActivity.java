/*
 * Generic in-app browser. The caller passes the page in the "webViewUrl" extra and the header text
 * in "title", and can hide the close button with "noClose". Pages load with JavaScript and DOM
 * storage on and caching off, and SameViewWebClient keeps every link in this view. The left header
 * button steps back through the page history and closes the activity only when no history is left;
 * the cancel button closes it at once.
 */
package com.pribevan.creditcard.butler.activity;

import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pribevan.creditcard.butler.R;
import com.pribevan.creditcard.butler.net.WebTitleProgressClient;
import com.pribevan.creditcard.butler.base.BaseActivity;
import com.pribevan.creditcard.butler.weight.ProgressWebView;

public class WebViewActivity extends BaseActivity implements View.OnClickListener {

    private ProgressWebView webView;
    private WebSettings webSettings;
    private LinearLayout leftButton;
    private LinearLayout cancelButton;
    private TextView titleView;
    private String pageTitle;
    private String webUrl;
    /**
     * When true, the cancel button is hidden, so the page can only be left through the left button
     * once its history runs out.
     */
    private boolean noClose;

    @Override
    protected void initData() {
        webUrl = getIntent().getStringExtra("webViewUrl");
        Log.d("WebViewActivity", "webViewUrl:" + webUrl);
        pageTitle = getIntent().getStringExtra("title");
        noClose = getIntent().getBooleanExtra("noClose", false);
    }

    @Override
    protected void initViews() {
        webView = (ProgressWebView) findViewById(R.id.webView);
        titleView = (TextView) findViewById(R.id.action_bar_title);
        leftButton = (LinearLayout) findViewById(R.id.action_bar_left);
        cancelButton = (LinearLayout) findViewById(R.id.action_bar_cancel);

        leftButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);

        // Appending "" turns a missing title into the text "null" instead of passing null.
        titleView.setText(pageTitle + "");

        if (noClose) {
            cancelButton.setVisibility(View.GONE);
        }

        webSettings = webView.getSettings();
        // With LOAD_NO_CACHE every load is fetched from the network rather than from the cache.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // A wide viewport together with overview mode makes wide pages fit the screen width when
        // they first load.
        webSettings.setUseWideViewPort(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setSupportZoom(true);
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        webSettings.setDomStorageEnabled(true);
        webSettings.setLoadWithOverviewMode(true);
        webView.setWebViewClient(new SameViewWebClient());
        // Load progress goes to the bar that ProgressWebView exposes.
        webView.setWebChromeClient(new WebTitleProgressClient(null, webView.getProgressBar()));
        // As with the title, a missing URL becomes the string "null".
        webView.loadUrl(webUrl + "");
    }

    /**
     * Left empty because this screen uses its own header views, found in initViews, instead of the
     * base toolbar title.
     */
    @Override
    protected void setupToolbarTitle(TextView tvTitle) {
    }

    @Override
    protected View createContentView() {
        return inflateView(R.layout.activity_webview);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.action_bar_left: {
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    finish();
                }
                break;
            }
            case R.id.action_bar_cancel: {
                finish();
                break;
            }
        }
    }


    // Keeps navigation inside this WebView instead of opening an external browser
    private class SameViewWebClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }
    }

}
