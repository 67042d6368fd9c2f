package com.evmeto.tv.frame.log;

import android.util.Log;

import com.evmeto.tv.frame.FrameConfig;

/**
 * The frame library's log: lines go to logcat while FrameConfig.debugMode is on.
 */
public class TvLogger {
    public static void log(String tag, String msg) {
        if (FrameConfig.debugMode) {
            Log.d(tag, msg);
        }
    }
}
