/*
 * Drives the Vungle SDK for three placements: rewarded, interstitial and banner. init starts the
 * SDK and, only on success, loads all three, because each load method does nothing while the SDK
 * is uninitialized. Two static flags remember a failed rewarded or interstitial load, and the
 * isCanPlay checks use them to retry once per failure. A completed rewarded ad unlocks a feature
 * chosen by a type code, and both full-screen placements reload after playing. The banner path
 * keeps a weak reference to the banner currently shown so the next load can replace it.
 */
package com.ralbenex.photoretouch.utils;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import com.ralbenex.photoretouch.R;
import com.ralbenex.photoretouch.utils.constants.Constants;
import com.vungle.warren.AdConfig;
import com.vungle.warren.Banners;
import com.vungle.warren.InitCallback;
import com.vungle.warren.LoadAdCallback;
import com.vungle.warren.PlayAdCallback;
import com.vungle.warren.Vungle;
import com.vungle.warren.VungleBanner;
import com.vungle.warren.error.VungleException;

import java.lang.ref.WeakReference;

public class VungleUtil {
    private static final String VUNGLE_APP_ID = "YOUR_VUNGLE_APP_ID";
    private static final String PLACEMENT_REFERENCE_INTERSTITIAL_ID = "YOUR_INTERSTITIAL_PLACEMENT_ID";//插页式
    private static final String PLACEMENT_REFERENCE_REWARD_ID = "YOUR_REWARD_PLACEMENT_ID";//奖励式
    private static final String PLACEMENT_REFERENCE_BANNER_ID = "YOUR_BANNER_PLACEMENT_ID";//横幅
    /**
     * These flags become true only in a load's onError and are reset at the start of every load
     * attempt, so the availability checks retry a load once per failure rather than on every call.
     */
    private static boolean isNeedLoadRewardAd = false;
    private static boolean isNeedLoadInterstitialAd = false;


    /**
     * layout is captured for the banner load, which runs only after the SDK reports success.
     */
    public static void init(Context context, final RelativeLayout layout) {
        Vungle.init(VUNGLE_APP_ID, context, new InitCallback() {
            @Override
            public void onSuccess() {
                loadRewardAd();
                loadBannerAd(layout);
                loadInterstitialAd();
            }

            @Override
            public void onError(VungleException exception) {
                L.i(exception.getExceptionCode(), exception.getLocalizedMessage());
            }

            @Override
            public void onAutoCacheAdAvailable(String placementId) {

            }
        });
    }

    public static boolean isInitialized() {
        return Vungle.isInitialized();
    }

    private static void loadRewardAd() {
        // The flag is cleared before requesting, so only a new failure sets it again. No request
        // is made while the SDK is uninitialized.
        isNeedLoadRewardAd = false;
        if (isInitialized()) {
            L.i("loadAdImplementation");
            Vungle.loadAd(PLACEMENT_REFERENCE_REWARD_ID, new LoadAdCallback() {
                @Override
                public void onAdLoad(String id) {
                    L.i("onAdLoad" + id);

                }

                @Override
                public void onError(String id, VungleException e) {
                    isNeedLoadRewardAd = true;
                    L.i("onError id:" + id + ",message:" + e.getLocalizedMessage());
                }

            });
        }
    }

    /**
     * 奖励式广告,是否可播放
     */
    public static boolean isCanPlayRewardAd() {
        // The result reflects availability at call time. When nothing is playable and the last
        // load failed, a reload starts but this call still returns false.
        boolean canPlayAd = Vungle.canPlayAd(PLACEMENT_REFERENCE_REWARD_ID);
        if (!canPlayAd && isNeedLoadRewardAd) {
            loadRewardAd();
        }
        return canPlayAd;
    }

    /**
     * 播放奖励式广告
     */
    public static void playRewardAd(final int type) {
        L.i("------------------>playRewardAd");
        // When no rewarded ad is ready, nothing happens: no loading view appears and type is
        // dropped.
        if (Vungle.canPlayAd(PLACEMENT_REFERENCE_REWARD_ID)) {
            // The loading view shown here is hidden either when the ad starts or when playback
            // fails.
            EventBusUtil.postShowLoadView();
            Vungle.playAd(PLACEMENT_REFERENCE_REWARD_ID, new AdConfig(), new PlayAdCallback() {
                @Override
                public void onAdStart(String id) {
                    EventBusUtil.postHideLoadView();
                    L.i("onAdStart" + id);
                }

                @Override
                public void onAdEnd(String id, boolean completed, boolean isCTAClicked) {
                    L.i("onAdEnd" + id + "," + completed + "," + isCTAClicked);
                    // The unlock is granted only for a completed view; a skipped ad just triggers
                    // the reload below.
                    if (completed) {
                        shareToSaveCall(type);
                    }
                    loadRewardAd();
                }

                @Override
                public void onError(String id, VungleException e) {
                    L.i("onError" + id);
                    EventBusUtil.postHideLoadView();
                    // Playback failure reports through an event-bus toast with code 1002 and the
                    // ad-load-failure string, then reloads.
                    EventBusUtil.postToast(1002, R.string.label_ad_load_fail);
                    loadRewardAd();
                }
            });
        }
    }

    /**
     * Applies the reward for a type code: 1005 and 1006 set saved preferences through PrefHelper,
     * while 1007 to 1010 set static Constants flags. For example, 1007 sets IS_LOCK_ONE_PHOTO. Any
     * other code changes nothing, but commit still runs.
     */
    private static void shareToSaveCall(int type) {
        L.i("-------------------------->" + type);
        PrefHelper prefHelper = new PrefHelper();
        switch (type) {
            case 1005:
                prefHelper.setCanSavePhoto();
                break;
            case 1006:
                prefHelper.setCanSaveVideo();
                break;
            case 1007:
                Constants.IS_LOCK_ONE_PHOTO = true;
                break;
            case 1008:
                Constants.IS_LOCK_ONE_VIDEO = true;
                break;
            case 1009:
                Constants.IS_LOCK_ONE_FILTER  = true;
                break;
            case 1010:
                Constants.IS_LOCK_ONE_EFFECTS = true;
                break;
        }
        prefHelper.commit();
    }

    /**
     * A weak reference keeps the shown banner reachable for replacement without holding it alive.
     */
    private static WeakReference<VungleBanner> weakReference;

    private static void loadBannerAd(final RelativeLayout layout) {
        // The previous banner is read before loading starts, so the callback replaces whatever was
        // shown when this load began.
        final VungleBanner lastVungleBanner = weakReference == null ? null : weakReference.get();
        if (Vungle.isInitialized()) {
            Banners.loadBanner(PLACEMENT_REFERENCE_BANNER_ID, AdConfig.AdSize.BANNER, new LoadAdCallback() {
                @Override
                public void onAdLoad(String id) {
                    L.i("onAdLoad:" + id);
                    if (Banners.canPlayAd(id, AdConfig.AdSize.BANNER)) {
                        // The old banner is destroyed and the layout cleared only once a new
                        // banner is playable, so a failed load leaves the current one on screen.
                        if (lastVungleBanner != null) {
                            lastVungleBanner.destroyAd();
                            layout.removeAllViews();
                        }
                        VungleBanner banner = Banners.getBanner(id, AdConfig.AdSize.BANNER, new PlayAdCallback() {
                            @Override
                            public void onAdStart(String id) {
                                L.i("onAdStart");
                            }

                            @Override
                            public void onAdEnd(String id, boolean completed, boolean isCTAClicked) {
                                L.i("onAdEnd");
                            }

                            @Override
                            public void onError(String id, VungleException e) {
                                L.i("onError:" + e.getExceptionCode() + "," + e.getLocalizedMessage());
                            }
                        });
                        // The layout is made visible only when a banner is added. When getBanner
                        // returns null, the reference is cleared even though the old banner was
                        // already removed.
                        if (banner != null) {
                            layout.addView(banner);
                            layout.setVisibility(View.VISIBLE);
                            weakReference = new WeakReference<>(banner);
                        } else {
                            if (weakReference != null) {
                                weakReference.clear();
                            }
                        }
                    }
                }

                @Override
                public void onError(String id, VungleException e) {
                    L.i("onError:" + id + "," + e.getLocalizedMessage() + "," + e.getExceptionCode());
                }

            });
        }
    }

    private static void loadInterstitialAd() {
        // Follows the same flag reset and initialization guard as loadRewardAd.
        isNeedLoadInterstitialAd = false;
        if (Vungle.isInitialized()) {
            Vungle.loadAd(PLACEMENT_REFERENCE_INTERSTITIAL_ID, new LoadAdCallback() {
                @Override
                public void onAdLoad(String id) {
                    L.i("onAdLoad" + id);
                }

                @Override
                public void onError(String id, VungleException e) {
                    isNeedLoadInterstitialAd = true;
                    L.i("onError id:" + id + ",message:" + e.getLocalizedMessage());
                }

            });
        }
    }

    /**
     * 播放插页式广告
     */
    public static void playInterstitialAd() {
        if (Vungle.canPlayAd(PLACEMENT_REFERENCE_INTERSTITIAL_ID)) {
            // Another interstitial is loaded for next time once this one ends.
            // isNeedLoadInterstitialAd is set only by a failed load.
            Vungle.playAd(PLACEMENT_REFERENCE_INTERSTITIAL_ID, new AdConfig(), new PlayAdCallback() {
                @Override
                public void onAdStart(String id) {

                }

                @Override
                public void onAdEnd(String id, boolean completed, boolean isCTAClicked) {
                    loadInterstitialAd();
                }

                // Playback errors are ignored here, and no reload is requested.
                @Override
                public void onError(String id, VungleException e) {

                }

            });
        }
    }

    /**
     * 插页式广告,是否可播放
     */
    public static boolean isCanPlayInterstitialAd() {
        // Behaves like isCanPlayRewardAd: it retries only after a recorded load failure and
        // returns availability at call time.
        boolean canPlayAd = Vungle.canPlayAd(PLACEMENT_REFERENCE_INTERSTITIAL_ID);
        if (!canPlayAd && isNeedLoadInterstitialAd) {
            loadInterstitialAd();
        }
        return canPlayAd;
    }
}
