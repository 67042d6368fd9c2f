package com.evmeto.lib.dylog;

import android.util.Log;

/**
 * DyLog's settings; a subclass picks the lowest level that is written (0 writes all).
 */
public class DyLogConfig {

    public int getLogLevel() {
        return Log.DEBUG;
    }
}
