// Stand-in for Umeng share's PlatformConfig: keeps each platform's app key and secret.
package com.umeng.socialize;

import java.util.HashMap;
import java.util.Map;

public final class PlatformConfig {

    /** Platform name to {key, secret[, redirect url]}. */
    public static final Map<String, String[]> KEYS = new HashMap<>();

    public static void setWeixin(String key, String secret) {
        KEYS.put("weixin", new String[]{key, secret});
    }

    public static void setSinaWeibo(String key, String secret, String redirectUrl) {
        KEYS.put("sina", new String[]{key, secret, redirectUrl});
    }

    public static void setQQZone(String key, String secret) {
        KEYS.put("qzone", new String[]{key, secret});
    }
}
