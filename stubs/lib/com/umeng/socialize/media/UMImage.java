// Stand-in for Umeng share's UMImage: an image from a drawable resource.
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {

    public final int drawableRes;

    public UMImage(Context context, int drawableRes) {
        this.drawableRes = drawableRes;
    }
}
