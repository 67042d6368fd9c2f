package com.evmeto.dlna.log;

import android.util.Log;

/**
 * The DLNA bridge's log: debug and info lines to android.util.Log.
 */
public class Logger {

    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void info(String tag, String msg) {
        Log.i(tag, msg);
    }
}
