/*
 * Answers connectivity questions from the active network that ConnectivityManager reports,
 * treating a missing manager or no active network as offline.
 */
package com.ralbenex.photoretouch.utils.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

import com.ralbenex.photoretouch.R;

public class NetWorkUtils {

    /**
     * @param notify when true and there is no connection, the user is told so
     */
    public static boolean isNetworkConnected(Context context, boolean notify) {
        NetworkInfo info = getActiveNetworkInfo(context);
        boolean connected = info != null && info.isConnected();
        // The toast is shown only when offline and the caller asked for it.
        if (!connected && notify) {
            Toast.makeText(context, R.string.err_no_network, Toast.LENGTH_SHORT).show();
        }
        return connected;
    }

    public static boolean isWifiConnnection(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        // True only for a connected Wi-Fi network; connected mobile data gives false.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    private static NetworkInfo getActiveNetworkInfo(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return manager == null ? null : manager.getActiveNetworkInfo();
    }
}
