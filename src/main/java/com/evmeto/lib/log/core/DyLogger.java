package com.evmeto.lib.log.core;

import android.content.Context;

import com.evmeto.lib.dylog.DyLog;

/**
 * The older Java app's way into the app log (DyLog): started with the app's context, then written
 * to by tag.
 */
public class DyLogger {

    public static void init(Context context) {
        DyLog.init(context, null, null);
    }

    public static void log(String tag, String msg) {
        DyLog.info(tag, msg);
    }
}
