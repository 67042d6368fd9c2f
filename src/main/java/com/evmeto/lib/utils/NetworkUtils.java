/*
 * Each call reads the active network afresh through activeNetwork and turns it into a yes/no
 * answer or a type label, and getNetWorkTypeInt maps that label to a digit string. When the
 * application context, the ConnectivityManager or the active network is missing, each public
 * method gives its false or "none" answer instead of throwing.
 */
package com.evmeto.lib.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * The state of the device's network, read from the ConnectivityManager of the application.
 */
public class NetworkUtils {

    private static NetworkInfo activeNetwork() {
        Context context = AppContext.getContext();
        // Without a context there is nothing to ask, so callers see no network.
        if (context == null) {
            return null;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    public static boolean isNetworkConnected() {
        NetworkInfo info = activeNetwork();
        return info != null && info.isConnected();
    }

    public static boolean isNetworkAvailable() {
        NetworkInfo info = activeNetwork();
        return info != null && info.isAvailable();
    }

    /**
     * "wifi", "ethernet", "mobile", "unknown" or "none".
     */
    public static String getNetworkType() {
        NetworkInfo info = activeNetwork();
        // A network that exists but is not connected, such as one still connecting, counts as
        // none, so no label is given to a link that cannot carry traffic.
        if (info == null || !info.isConnected()) {
            return "none";
        }
        switch (info.getType()) {
            case ConnectivityManager.TYPE_WIFI:
                return "wifi";
            case ConnectivityManager.TYPE_ETHERNET:
                return "ethernet";
            case ConnectivityManager.TYPE_MOBILE:
                return "mobile";
            default:
                return "unknown";
        }
    }

    /**
     * The type as a number: 0 none, 1 wifi, 2 mobile, 3 ethernet, 9 other.
     */
    public static String getNetWorkTypeInt() {
        // Switching on the label rather than the raw type means any type outside the three handled
        // ones, labelled unknown, becomes "9".
        switch (getNetworkType()) {
            case "none":
                return "0";
            case "wifi":
                return "1";
            case "mobile":
                return "2";
            case "ethernet":
                return "3";
            default:
                return "9";
        }
    }
}
