package com.evmeto.dlna.utils;

import android.util.Log;

/**
 * Logs of the DLNA module, written only when DLNAApplication.init turned debugging on.
 */
public class LogUtil {
    private static boolean sDebug = false;

    public static void debug(boolean isDebug) {
        sDebug = isDebug;
    }

    public static void i(String tag, String msg) {
        if (sDebug) {
            Log.i(tag, msg);
        }
    }

    public static void e(String tag, String msg) {
        if (sDebug) {
            Log.e(tag, msg);
        }
    }
}
