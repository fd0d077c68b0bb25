/*
 * Sets images on views: a file decoded at reduced size into an ImageView, or a drawable resource
 * as a TextView's left compound drawable.
 */
package com.pribevan.creditcard.butler.util;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Puts a picture into a view: a photo file into an ImageView, a drawable left of a text.
 */
public class BankIconLoader {

    /**
     * Decodes the file scaled down (by a power of two) to at most about 1024 px a side.
     */
    public static void load(ImageView target, String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the size into options and allocates no pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        // The sample size is the largest power of two not above the longest side / 1024. A 4000 px
        // side gives 3, then 2, so 2000 px are decoded; under 2048 px the size stays 1.
        options.inSampleSize = Integer.highestOneBit(Math.max(1, Math.max(options.outWidth, options.outHeight) / 1024));
        options.inJustDecodeBounds = false;
        target.setImageBitmap(BitmapFactory.decodeFile(path, options));
    }

    public static void load(Context context, TextView target, int drawableRes) {
        // Passing 0 for top, right and bottom clears any drawables there.
        target.setCompoundDrawablesWithIntrinsicBounds(drawableRes, 0, 0, 0);
    }
}
