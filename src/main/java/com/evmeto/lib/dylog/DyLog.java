package com.evmeto.lib.dylog;

import android.util.Log;

/**
 * The app's log: only the member the DLNA renderer calls, until the full DyLog lands.
 */
public class DyLog {
    public static void log(String tag, String msg) {
        Log.i(tag, msg);
    }
}
