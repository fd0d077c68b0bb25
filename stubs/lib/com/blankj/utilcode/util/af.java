// Stand-in for AndroidUtilCode's StringUtils under its short name: hands on to StringUtils.
package com.blankj.utilcode.util;

public final class af {

    public static boolean a(CharSequence s) {
        return StringUtils.isEmpty(s);
    }

    public static boolean a(CharSequence a, CharSequence b) {
        return StringUtils.equals(a, b);
    }
}
