// Stand-in for AndroidUtilCode's SPUtils: the app's one preferences store, file "spUtils".
package com.blankj.utilcode.util;

import android.content.Context;
import android.content.SharedPreferences;

public final class SPUtils {

    private final SharedPreferences sp =
            Utils.getApp().getSharedPreferences("spUtils", Context.MODE_PRIVATE);

    public static SPUtils getInstance() {
        // Builds a new wrapper on every call, where the library caches one instance per file name;
        // both read the same preferences file.
        return new SPUtils();
    }

    /** "" when absent. */
    public String getString(String key) {
        return sp.getString(key, "");
    }

    public boolean getBoolean(String key, boolean def) {
        return sp.getBoolean(key, def);
    }

    public void put(String key, String value) {
        sp.edit().putString(key, value).apply();
    }

    public void put(String key, boolean value) {
        sp.edit().putBoolean(key, value).apply();
    }
}
