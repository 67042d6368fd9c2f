/*
 * Works out the device's current connection type from the active network that ConnectivityManager
 * reports. isNetworkAvailable and its two aliases reduce that state to a boolean, true for
 * anything but NONE, so every check goes through getNetworkState.
 */
package com.evmeto.tv.tvframe.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Network state of the device, read from ConnectivityManager.
 */
public class NetworkUtils {

    public enum NetworkState {
        NONE, WIFI, MOBILE, ETHERNET, OTHER
    }

    public static boolean isNetworkAvailable(Context context) {
        return getNetworkState(context) != NetworkState.NONE;
    }

    public static boolean isConnected(Context context) {
        return isNetworkAvailable(context);
    }

    public static boolean isNetworkConnected(Context context) {
        return isNetworkAvailable(context);
    }

    public static NetworkState getNetworkState(Context context) {
        // A null context gives no manager and so NONE; the system service is looked up on the
        // application context.
        ConnectivityManager cm = context == null ? null
                : (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // An active network that reports itself as not connected also counts as NONE.
        if (info == null || !info.isConnected()) {
            return NetworkState.NONE;
        }
        switch (info.getType()) {
            case ConnectivityManager.TYPE_WIFI:
                return NetworkState.WIFI;
            case ConnectivityManager.TYPE_MOBILE:
                return NetworkState.MOBILE;
            case ConnectivityManager.TYPE_ETHERNET:
                return NetworkState.ETHERNET;
            default:
                return NetworkState.OTHER;
        }
    }
}
