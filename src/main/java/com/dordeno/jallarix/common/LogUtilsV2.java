/*
 * Works like LogUtils but with a fixed tag, so callers pass only the message; a null message is
 * logged as the text null.
 */
package com.dordeno.jallarix.common;

import android.util.Log;

/**
 * Untagged logging helper writing to android.util.Log under one tag.
 */
public final class LogUtilsV2 {

    private static final String TAG = "LogUtilsV2";

    private LogUtilsV2() {
    }

    public static void d(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void i(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
