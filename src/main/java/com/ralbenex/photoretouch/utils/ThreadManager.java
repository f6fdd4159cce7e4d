package com.ralbenex.photoretouch.utils;

import android.os.Handler;
import android.os.Looper;

/**
 * Gives the handler that runs posted work on the main thread.
 */
public class ThreadManager {

    private static Handler mainHandler;

    public static synchronized Handler getMainHandler() {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        return mainHandler;
    }
}
