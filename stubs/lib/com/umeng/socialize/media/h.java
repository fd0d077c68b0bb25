// Stand-in for Umeng share's UMImage: an image from a drawable resource.
package com.umeng.socialize.media;

import android.content.Context;

public class h {

    public final int drawableRes;

    public h(Context context, int drawableRes) {
        this.drawableRes = drawableRes;
    }
}
