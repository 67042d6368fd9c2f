/*
 * Reads device and app facts from Android's system services and package manager, returning "" or 0
 * instead of null when the service, value or package is absent. The device id is saved to and read
 * from a private preferences file. getResolution alone depends on init having stored the
 * application context; the other methods use the context passed to them.
 */
package com.evmeto.tv.android.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

/**
 * Facts about the device and the installed app, for the older Java app's requests and dots.
 */
public class DeviceInfo {

    private static final String PREFS = "device_info";
    /**
     * Holds the application context from init; getResolution reads the display from it.
     */
    private static Context appContext;

    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }

    public static String getSavedDeviceId(Context context) {
        // "" is returned until saveDeviceId has stored an id.
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString("device_id", "");
    }

    public static void saveDeviceId(Context context, String deviceId) {
        // apply writes to disk in the background, but a read of the same preferences right after
        // already sees the new value.
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString("device_id", deviceId).apply();
    }

    /** The Android id: the IMEI itself needs a permission that a TV box doesn't grant. */
    public static String getImei(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // A null from the settings provider becomes "".
        return id == null ? "" : id;
    }

    public static String getMacAddress(Context context) {
        // Each step may yield null (no Wi-Fi service, no connection info, no MAC), and any of them
        // gives "".
        WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifi == null ? null : wifi.getConnectionInfo();
        return info == null || info.getMacAddress() == null ? "" : info.getMacAddress();
    }

    /** "wifi", "ethernet", "mobile" or "none". */
    public static String getNetworkType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // No active network, or one that is not connected, counts as "none".
        if (info == null || !info.isConnected()) {
            return "none";
        }
        switch (info.getType()) {
            case ConnectivityManager.TYPE_WIFI:
                return "wifi";
            case ConnectivityManager.TYPE_ETHERNET:
                return "ethernet";
            // Any type other than Wi-Fi or Ethernet, cellular included, reports "mobile".
            default:
                return "mobile";
        }
    }

    /** The SIM operator's MCC+MNC, "" without one. */
    public static String getOperator(Context context) {
        // Without a telephony service or a SIM operator, the result is "".
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String op = tm == null ? null : tm.getSimOperator();
        return op == null ? "" : op;
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /** "widthxheight" in pixels of the context given to init, "" before it. */
    public static String getResolution() {
        if (appContext == null) {
            return "";
        }
        // e.g. a 1920 by 1080 display gives "1920x1080".
        return getScreenWidth(appContext) + "x" + getScreenHeight(appContext);
    }

    /** The screen diagonal in inches. */
    public static double getScreenSize(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // Each side in inches is its pixel count divided by the dpi on that axis.
        double w = dm.widthPixels / (double) dm.xdpi;
        double h = dm.heightPixels / (double) dm.ydpi;
        // The diagonal is rounded to one decimal: 1920 by 1080 pixels at 160 dpi gives sides of 12
        // and 6.75 inches, a diagonal of 13.768, returned as 13.8.
        return Math.round(Math.sqrt(w * w + h * h) * 10) / 10.0;
    }

    public static int getVersionCode(Context context, String packageName) {
        PackageInfo info = packageInfo(context, packageName);
        // An app that isn't installed gives 0.
        return info == null ? 0 : info.versionCode;
    }

    public static String getVersionName(Context context) {
        PackageInfo info = packageInfo(context, context.getPackageName());
        // A missing package or version name gives "".
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    private static PackageInfo packageInfo(Context context, String packageName) {
        try {
            return context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
