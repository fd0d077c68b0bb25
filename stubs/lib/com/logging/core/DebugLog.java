// Stand-in for the DebugLog debug logger: one log line.
package com.logging.core;

import android.util.Log;

public final class DebugLog {

    public static void print(String message) {
        Log.d("DebugLog", message);
    }
}
