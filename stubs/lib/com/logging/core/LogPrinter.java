// Stand-in for the LogPrinter debug logger: one log line.
package com.logging.core;

import android.util.Log;

public final class LogPrinter {

    public static void print(Object message) {
        Log.d("LogPrinter", String.valueOf(message));
    }
}
