package com.ralbenex.photoretouch.utils;

import android.util.Log;

/** The app's log: info and error lines under one tag. */
public class L {

    private static final String TAG = "PhotoRetouch";

    public static void i(String msg) {
        Log.i(TAG, msg);
    }

    public static void i(int code, String msg) {
        Log.i(TAG, code + " " + msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }
}
