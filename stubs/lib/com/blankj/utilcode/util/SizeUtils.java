// Stand-in for AndroidUtilCode's SizeUtils: dp to px with the display density.
package com.blankj.utilcode.util;

public final class SizeUtils {

    public static int dp2px(float dp) {
        return (int) (dp * Utils.getApp().getResources().getDisplayMetrics().density + 0.5f);
    }
}
