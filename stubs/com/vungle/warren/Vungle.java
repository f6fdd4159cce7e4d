// Stand-in for com.vungle.warren.Vungle (Vungle ads SDK, not served here). This machine has no ad network:
// init reports a network error (on the main thread, as the SDK's callbacks arrive), the SDK stays
// uninitialized, every load reports its error callback, canPlayAd is false and playAd reports an error.
// So the app's own "no ad" branches run.
package com.vungle.warren;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.vungle.warren.error.VungleException;

public final class Vungle {
    private static final String TAG = "Vungle";
    static final Handler MAIN = new Handler(Looper.getMainLooper());

    private Vungle() {
    }

    public static void init(final String appId, Context context, final InitCallback callback) {
        Log.i(TAG, "init " + appId + ": no ad network on this machine");
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                callback.onError(new VungleException(VungleException.NETWORK_ERROR));
            }
        });
    }

    public static boolean isInitialized() {
        return false;
    }

    public static void loadAd(final String placementId, final LoadAdCallback callback) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                callback.onError(placementId, new VungleException(VungleException.NOT_INITIALIZED));
            }
        });
    }

    public static boolean canPlayAd(String placementId) {
        return false;
    }

    public static void playAd(final String placementId, AdConfig config, final PlayAdCallback callback) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                callback.onError(placementId, new VungleException(VungleException.NO_AD));
            }
        });
    }
}
