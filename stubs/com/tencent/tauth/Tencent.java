// Stand-in for com.tencent.tauth.Tencent (Tencent QQ open SDK, not served here). QQ is not installed on this
// machine (and the SDK's web fallback cannot be reached), so a share to QQ or Qzone reports onError
// "QQ is not installed" on the main thread, and no share result can ever come back: a result handed to
// onActivityResultData reports the same error. Nothing ever reports onComplete.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class Tencent {
    private static final String TAG = "Tencent";
    private static final String QQ_PACKAGE = "com.tencent.mobileqq";
    private static final int ERROR_NOT_INSTALLED = -6;

    private final String appId;

    private Tencent(String appId, Context context) {
        this.appId = appId;
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId, context);
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        reportNotInstalled(activity, "shareToQQ", listener);
    }

    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        reportNotInstalled(activity, "shareToQzone", listener);
    }

    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        if (listener == null) {
            return false;
        }
        listener.onError(notInstalled());
        return true;
    }

    private void reportNotInstalled(Activity activity, String what, final IUiListener listener) {
        Log.i(TAG, what + " (app " + appId + "): QQ is not installed");
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onError(notInstalled());
            }
        });
    }

    private static UiError notInstalled() {
        return new UiError(ERROR_NOT_INSTALLED, "QQ is not installed", "package " + QQ_PACKAGE + " not found");
    }
}
