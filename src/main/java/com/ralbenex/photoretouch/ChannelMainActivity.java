package com.ralbenex.photoretouch;

import com.ralbenex.photoretouch.ui.MainActivity;
import com.ralbenex.photoretouch.ui.fragment.LoginFragment;
import com.ralbenex.photoretouch.utils.VungleUtil;

/**
 * The flavor's part of the main screen: its ad network (Vungle, through VungleUtil) and the way
 * to the login screen.
 */
public class ChannelMainActivity {

    private final MainActivity mainActivity;

    public ChannelMainActivity(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    /**
     * Starts the ad network; the banner goes into the main screen's ad layout.
     */
    public void initAd() {
        VungleUtil.init(mainActivity, mainActivity.getAdRelativeLayout());
    }

    /**
     * Opens the login screen over the current one; popToType says where it leads after login
     * (LoginFragment.PopToType, 0 for a plain return).
     */
    public void goToLogin(int popToType) {
        mainActivity.start(LoginFragment.newInstance(popToType));
    }

    public static boolean isCanPlayRewardAd() {
        return VungleUtil.isCanPlayRewardAd();
    }

    public static void playRewardAd(int saveType) {
        VungleUtil.playRewardAd(saveType);
    }

    public static boolean isCanPlayInterstitialAd() {
        return VungleUtil.isCanPlayInterstitialAd();
    }

    public static void playInterstitialAd() {
        VungleUtil.playInterstitialAd();
    }
}
