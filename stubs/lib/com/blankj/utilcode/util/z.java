// Stand-in for AndroidUtilCode's SPUtils under its short name: hands on to SPUtils (same store).
package com.blankj.utilcode.util;

public final class z {

    private final SPUtils sp = SPUtils.getInstance();

    public static z a() {
        return new z();
    }

    public void a(String key, String value) {
        sp.put(key, value);
    }

    public void a(String key, boolean value) {
        sp.put(key, value);
    }

    public String b(String key) {
        return sp.getString(key);
    }

    public boolean f(String key) {
        return sp.getBoolean(key, false);
    }
}
