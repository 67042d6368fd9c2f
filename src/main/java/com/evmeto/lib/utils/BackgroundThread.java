package com.evmeto.lib.utils;

import android.os.HandlerThread;

/**
 * One shared background looper thread for the process, started on first use.
 */
public class BackgroundThread {

    private static HandlerThread thread;

    public static synchronized HandlerThread get() {
        if (thread == null) {
            thread = new HandlerThread("BackgroundThread");
            thread.start();
        }
        return thread;
    }
}
