package com.ralbenex.photoretouch.utils;

import android.util.Log;

/**
 * Log helpers under one tag.
 */
public class L {

    private static final String TAG = "PhotoRetouch";

    public static void i(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    /**
     * Logs a numeric code (such as an SDK error code) with its message.
     */
    public static void i(int code, String msg) {
        Log.i(TAG, code + ": " + msg);
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
