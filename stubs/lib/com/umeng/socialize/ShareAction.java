// Stand-in for Umeng share's ShareAction: hands the link to Android's ACTION_SEND chooser.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Intent;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;

public class ShareAction {

    private final Activity activity;
    private UMWeb web;
    private SHARE_MEDIA[] platforms;
    private UMShareListener listener;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction withMedia(UMWeb web) {
        this.web = web;
        return this;
    }

    public ShareAction setDisplayList(SHARE_MEDIA... platforms) {
        this.platforms = platforms;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        this.listener = listener;
        return this;
    }

    /** The chooser does not say which app was picked: the first offered platform is reported. */
    public void open() {
        SHARE_MEDIA platform = platforms[0];
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_SUBJECT, web.title)
                .putExtra(Intent.EXTRA_TEXT, web.description + " " + web.url);
        listener.onStart(platform);
        activity.startActivity(Intent.createChooser(send, web.title));
        // Reported as soon as the chooser opens; Umeng's ShareAction reports the result only once
        // the platform answers.
        listener.onResult(platform);
    }
}
