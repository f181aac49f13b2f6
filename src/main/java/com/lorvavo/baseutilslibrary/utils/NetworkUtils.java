package com.lorvavo.baseutilslibrary.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * The kind of network the device is on now.
 */
public class NetworkUtils {

    public static boolean isWifiConnected(Context context) {
        return isConnectedBy(context, ConnectivityManager.TYPE_WIFI);
    }

    /** Connected over mobile data (the app warns before it streams video on it). */
    public static boolean is4G(Context context) {
        return isConnectedBy(context, ConnectivityManager.TYPE_MOBILE);
    }

    private static boolean isConnectedBy(Context context, int type) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected() && info.getType() == type;
    }
}
