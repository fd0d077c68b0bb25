// Stand-in for youth Banner's page animation constants (obfuscated d_2, the library's Transformer).
package com.youth.banner;

import android.support.v4.view.ViewPager;
import android.view.View;

public class d_2 {
    /** Plain slide: pages are left as the pager places them. */
    public static final ViewPager.PageTransformer c = new ViewPager.PageTransformer() {
        @Override
        public void transformPage(View page, float position) {
        }
    };
}
