// Stand-in for AndroidUtilCode's PhoneUtils/DeviceUtils: the device id (Settings.Secure ANDROID_ID).
package com.blankj.utilcode.util;

import android.provider.Settings;

public final class v {

    public static String b() {
        return Settings.Secure.getString(Utils.getApp().getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
