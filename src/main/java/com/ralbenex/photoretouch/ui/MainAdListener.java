/*
 * Logs each ad lifecycle callback through AnalyticsHelper under one shared tag. The only effect on
 * the UI is in onAdLoaded, which makes the activity's ad view visible; initAdMobBanner leaves that
 * view hidden until this happens. A failed load logs a message chosen from the error code.
 */
package com.ralbenex.photoretouch.ui;

import android.view.View;

import com.ralbenex.photoretouch.utils.AnalyticsHelper;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;

class MainAdListener extends AdListener {
    /**
     * Reads the activity's package-private adView field directly, so the listener must stay in the
     * same package as MainActivity.
     */
    final MainActivity mainActivity;

    MainAdListener(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    @Override
    public void onAdClicked() {
        super.onAdClicked();
        AnalyticsHelper.logInfo("load-ads-", "--------->onAdClicked");
    }

    @Override
    public void onAdClosed() {
        super.onAdClosed();
        AnalyticsHelper.logInfo("load-ads-", "--------->onAdClosed----在用户查看广告的目标网址后返回应用时，会调用此方法。应用可以使用此方法恢复暂停的活动，或执行任何其他必要的操作，以做好互动准备。");
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        super.onAdFailedToLoad(errorCode);
        String errorMessage = "";
        // Each of the four known error codes appends its own text plus the code. Any other code
        // leaves errorMessage empty, so only the log prefix is recorded.
        switch (errorCode) {
            case AdRequest.ERROR_CODE_INTERNAL_ERROR:
                errorMessage += "---------发生在内部; 例如,一个无效的反应是收到 广告服务器。" + errorCode;
                break;
            case AdRequest.ERROR_CODE_INVALID_REQUEST:
                errorMessage += "---------广告请求无效; 例如,广告单元的ID是不正确的。" + errorCode;
                break;
            case AdRequest.ERROR_CODE_NETWORK_ERROR:
                errorMessage += "---------这则广告请求不成功是因为网络连接。" + errorCode;
                break;
            case AdRequest.ERROR_CODE_NO_FILL:
                errorMessage += "---------广告请求成功,但没有广告返回由于缺乏广告 库存。" + errorCode;
                break;
        }
        AnalyticsHelper.logInfo("load-ads-", "--------->onAdFailedToLoad errorMessage：" + errorMessage);
    }

    @Override
    public void onAdImpression() {
        super.onAdImpression();
        AnalyticsHelper.logInfo("load-ads-", "--------->onAdImpression");
    }

    @Override
    public void onAdLeftApplication() {
        super.onAdLeftApplication();
        AnalyticsHelper.logInfo("load-ads-", "--------->onAdLeftApplication------此方法会于 onAdOpened() 之后在用户点击打开其他应用（例如，Google Play）时调用，从而在后台运行当前应用。");
    }

    @Override
    public void onAdLoaded() {
        super.onAdLoaded();

        // Showing the view only after a successful load keeps an empty ad slot hidden.
        mainActivity.adView.setVisibility(View.VISIBLE);
        AnalyticsHelper.logInfo("load-ads-", "--------->onAdLoaded-----广告加载完成");
    }

    @Override
    public void onAdOpened() {
        super.onAdOpened();
        AnalyticsHelper.logInfo("load-ads-", "--------->onAdOpened----此方法会在用户点按广告时调用。");
    }
}
