/*
 * Mirrors a WebView's page title into a TextView, shortened to seven characters plus an ellipsis.
 * Hides the ProgressBar once loading reaches 100 and shows it again when a later load reports
 * less. An armed one-shot flag blanks the view on the next title received.
 */
package com.pribevan.creditcard.butler.net;

import android.content.Context;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

public class WebTitleProgressClient extends WebChromeClient {

    private Context context;
    private TextView titleView;
    private ProgressBar progressBar;
    private boolean clearOnNextTitle;

    public WebTitleProgressClient(TextView titleView, ProgressBar progressBar) {
        this.titleView = titleView;
        this.progressBar = progressBar;
        this.clearOnNextTitle = false;
    }

    public void setClearOnNextTitle(boolean clearOnNextTitle, Context context) {
        this.clearOnNextTitle = clearOnNextTitle;
        this.context = context;
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        if (titleView != null) {
            if (title != null) {
                // Example: "Statement" has nine characters and becomes "Stateme...". A title of
                // seven characters or fewer is shown whole.
                if (title.length() > 7) {
                    titleView.setText(title.substring(0, 7) + "...");
                } else {
                    titleView.setText(title + "");
                }
            }

            // When the flag is armed, the title just written is replaced with an empty string and
            // the flag resets. Only one title is blanked per call to setClearOnNextTitle(true,
            // ...).
            if (clearOnNextTitle) {
                clearOnNextTitle = false;
                titleView.setText("");
            }
        }
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        //单独监听进度条
        if (newProgress == 100) {//加载完毕后隐藏进度条
            progressBar.setVisibility(View.GONE);
        } else {
            // Progress below 100 shows again a bar that an earlier finished load had hidden, then
            // updates its value.
            if (progressBar.getVisibility() == View.GONE) progressBar.setVisibility(View.VISIBLE);
            progressBar.setProgress(newProgress);//实时更新
        }
        super.onProgressChanged(view, newProgress);
    }

}
