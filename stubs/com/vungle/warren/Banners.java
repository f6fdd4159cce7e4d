// Stand-in for com.vungle.warren.Banners (Vungle ads SDK, not served here). No banner ad is ever available:
// loadBanner reports its error callback (on the main thread), canPlayAd is false, getBanner gives null.
package com.vungle.warren;

import com.vungle.warren.error.VungleException;

public final class Banners {
    private Banners() {
    }

    public static void loadBanner(final String placementId, AdConfig.AdSize size, final LoadAdCallback callback) {
        Vungle.MAIN.post(new Runnable() {
            @Override
            public void run() {
                callback.onError(placementId, new VungleException(Vungle.isInitialized()
                        ? VungleException.NO_AD : VungleException.NOT_INITIALIZED));
            }
        });
    }

    public static boolean canPlayAd(String placementId, AdConfig.AdSize size) {
        return false;
    }

    public static VungleBanner getBanner(String placementId, AdConfig.AdSize size, PlayAdCallback callback) {
        return null;
    }
}
