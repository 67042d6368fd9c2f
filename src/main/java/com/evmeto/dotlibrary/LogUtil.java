/*
 * Wraps android.util.Log behind one static switch that starts on. PointManager.init sets the
 * switch from its debug flag, and while it is off, every call drops its message.
 */
package com.evmeto.dotlibrary;

import android.util.Log;

/**
 * @description: 打印 工具类
 */
public class LogUtil {
    private static boolean mDebug = true;

    public static void debug(boolean enable) {
        mDebug = enable;
    }

    public static void d(String tag, String msg) {
        if (mDebug) {
            Log.d(tag, msg);
        }
    }

    /**
     * log is just another name for d, so it logs at debug level.
     */
    public static void log(String tag, String msg) {
        d(tag, msg);
    }

    public static void i(String tag, String msg) {
        if (mDebug) {
            Log.i(tag, msg);
        }
    }

    public static void w(String tag, String msg) {
        if (mDebug) {
            Log.w(tag, msg);
        }
    }

    public static void e(String tag, String msg) {
        if (mDebug) {
            Log.e(tag, msg);
        }
    }
}
