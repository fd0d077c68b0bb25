// Stand-in for AndroidUtilCode's PhoneUtils: the device id (Settings.Secure ANDROID_ID) in place of the IMEI.
package com.blankj.utilcode.util;

import android.provider.Settings;

public final class PhoneUtils {

    public static String getIMEI() {
        // No READ_PHONE_STATE is needed here, unlike the library's IMEI read through
        // TelephonyManager.
        return Settings.Secure.getString(Utils.getApp().getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
