/*
 * Lets the banner show local drawables instead of images fetched from elsewhere.
 */
package com.pribevan.creditcard.butler.manager;

import android.content.Context;
import android.widget.ImageView;

import com.youth.banner.loader.ImageLoader;

/**
 * Loads the home banner's images, which are drawable resource ids.
 */
public class BannerImageLoader extends ImageLoader {
    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        // A path that is not an Integer throws ClassCastException, and a null path throws
        // NullPointerException when unboxed.
        imageView.setImageResource((Integer) path);
    }
}
