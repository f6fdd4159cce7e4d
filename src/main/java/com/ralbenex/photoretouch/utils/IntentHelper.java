/*
 * Opens links and app store pages through ACTION_VIEW intents, reporting any launch failure and
 * returning false instead of throwing. A successful store launch for this app's own page records
 * in preferences that the user went to rate it.
 */
package com.ralbenex.photoretouch.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Utility class for handling intents
 */
public class IntentHelper {
    public static String marketBaiduPkg = "com.baidu.appsearch";

    public static String market360Pkg = "com.qihoo.appstore";

    public static String marketHuaweiPkg = "com.huawei.appmarket";

    // Tencent
    public static String marketQQPkg = "com.tencent.android";

    public static String marketGooglePlayPkg = "com.android.vending";

    // Taobao
    public static String marketTaobaoPkg = "com.taobao.appcenter";

    // WandoujiaPackageName
    public static String marketWandoujiaPkg = "com.wandoujia.phoenix2";

    // XiaomiPackageName
    public static String marketXiaomiPkg = "com.xiaomi.market";

    private IntentHelper() {
    }

    /**
     * Launching from a context that is not an Activity needs FLAG_ACTIVITY_NEW_TASK on Android.
     * Any exception, such as no app handling the URI, is reported and turns into false.
     */
    private static boolean startActivity(Context context, Intent i) {
        boolean available = true;
        if (!(context instanceof Activity)) {
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(i);
        } catch (Exception e) {
            available = false;
            AnalyticsHelper.report(e);
        }
        return available;
    }

    private static String getMarketLink(Context context) {
        return "market://details?id=" + context.getPackageName();
    }

    private static String getPlayStoreURL(Context context) {
        return "http://play.google.com/store/apps/details?id=" + context.getPackageName();
    }

    /**
     * The rating flag is saved only when the store page actually opened, so a failed launch leaves
     * it unchanged.
     */
    public static boolean writeReview(Context context) {
        String uri = getMarketLink(context);
        boolean available = openURL(context, uri);
        if (!available) {
            return false;
        }
        PrefHelper h = new PrefHelper();
        h.setRateApp(true).commit();
        return true;
    }

    public static String getMarketLink(String packageName) {
        return "market://details?id=" + packageName;
    }

    /**
     * A URL with no handling app yields false rather than an exception.
     */
    public static boolean openURL(Context c, String url) {
        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        return IntentHelper.startActivity(c, i);
    }
}
