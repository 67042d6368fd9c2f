package com.evmeto.lib.utils;

/**
 * Counts from the API, which come as text, parsed rounding up and formatted for display.
 */
public class DYNumberUtils {
    public static int parseIntByCeil(String text) {
        return NumberUtils.parseInt(text);
    }

    public static long parseLongByCeil(String text) {
        return NumberUtils.parseCeilLong(text);
    }

    public static String getOnLineNum(int count) {
        return NumberUtils.getOnLineNum(count);
    }

    public static String formateTimes(long count) {
        return NumberUtils.formatCount(count);
    }
}
