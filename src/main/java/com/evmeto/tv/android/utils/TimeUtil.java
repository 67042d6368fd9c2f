package com.evmeto.tv.android.utils;

/**
 * Wall-clock time in milliseconds for the older Java app, which reads it under several names.
 */
public class TimeUtil {

    /**
     * The app names no server time source, so the device clock stays the reference.
     */
    public static void syncServerTime() {
    }

    public static long now() {
        return System.currentTimeMillis();
    }

    public static long currentTime() {
        return now();
    }

    public static long getCurrentTime() {
        return now();
    }

    public static long getTime() {
        return now();
    }

    public static long getNowTime() {
        return now();
    }

    public static long currentTimeMillis() {
        return now();
    }

    public static long getCurrentTimeMillis() {
        return now();
    }
}
