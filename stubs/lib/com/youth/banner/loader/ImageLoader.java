// Stand-in for youth Banner's image loader base type (the type Banner.setImageLoader takes).
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

public abstract class ImageLoader {
    /** Puts the image given to the banner (path) into the page's view. */
    public abstract void displayImage(Context context, Object path, ImageView imageView);
}
