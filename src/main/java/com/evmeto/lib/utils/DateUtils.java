/*
 * Turns a timestamp in seconds into local "yyyy-MM-dd HH:mm:ss" text.
 */
package com.evmeto.lib.utils;

import java.text.SimpleDateFormat;

public class DateUtils {
    public static String formatTimestamp(long reg_time) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(reg_time * 1000L);
    }
}
