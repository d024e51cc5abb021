package com.zenrano.util;

import android.util.Log;

/**
 * Logging over android.util.Log with a level threshold: only messages at or above the level are
 * written, so a level above Log.ASSERT (such as 8) logs nothing.
 */
public class Ln {
    private static final String TAG = "Zenrano";
    private static int sLogLevel = Log.VERBOSE;

    public static void setLogLevel(int logLevel) {
        sLogLevel = logLevel;
    }

    public static void d(String message) {
        if (sLogLevel <= Log.DEBUG) {
            Log.d(TAG, message);
        }
    }

    public static void e(String message) {
        if (sLogLevel <= Log.ERROR) {
            Log.e(TAG, message);
        }
    }

    public static void e(Throwable throwable) {
        if (sLogLevel <= Log.ERROR) {
            Log.e(TAG, String.valueOf(throwable.getMessage()), throwable);
        }
    }
}
