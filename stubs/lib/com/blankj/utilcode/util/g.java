// Stand-in for AndroidUtilCode's SizeUtils: dp to px with the display density.
package com.blankj.utilcode.util;

public final class g {

    public static int a(float dp) {
        return (int) (dp * Utils.getApp().getResources().getDisplayMetrics().density + 0.5f);
    }
}
