/*
 * Parses numeric strings, falling back to a value instead of throwing. Shortens large counts for
 * display with one decimal, using the units 万 (ten thousand) and 亿 (hundred million).
 */
package com.evmeto.lib.utils;

import android.text.TextUtils;

import java.util.regex.Pattern;

public class NumberUtils {
    public static String formatCount(long count) {
        if (count < 10000) {//小于一万
            return String.valueOf(count);
        }

        if (count < 100000000) {//小于 一亿
            // e.g. 123456 / 10000 = 12.3456, which prints "12.3万". %2.1f rounds half up and
            // follows the default locale.
            return String.format("%2.1f", (double) (count) / 10000.0) + "万";
        } else {
            return String.format("%2.1f", (double) (count) / 100000000.0) + "亿";
        }
    }

    public static String formatCountFromString(String numberStr) {
        long number = parseCeilLong(numberStr);
        return formatCount(number);
    }

    /**
     * Uses the same thresholds and output as formatCount for int counts, checking from the largest
     * unit down. The int maximum gives "21.5亿".
     */
    public static String formatCountInt(int count) {
        if (count >= 100000000) {//大于一亿
            return String.format("%2.1f", (double) (count) / 100000000.0) + "亿";
        } else if (count >= 10000) {//大于一万
            return String.format("%2.1f", (double) (count) / 10000.0) + "万";
        } else {
            return String.valueOf(count);
        }
    }

    public static boolean isNumeric(String str) {
        if (TextUtils.isEmpty(str)) {
            return false;
        }
        // The pattern allows only ASCII digits, so signs, decimal points and spaces fail. Empty
        // strings are rejected earlier because [0-9]* on its own would match them.
        Pattern pattern = Pattern.compile("[0-9]*");
        return pattern.matcher(str).matches();
    }

    public static int parseInt(String intStr) {
        return parseIntOrDefault(intStr, 0);
    }

    public static int parseIntOrDefault(String intStr, int defaultInt) {
        int result = defaultInt;
        if (!TextUtils.isEmpty(intStr)) {
            try {
                // Parses the text as a double and rounds up, so "2.1" gives 3 and "-2.1" gives -2.
                // Values beyond int range clamp to the Integer bounds, and text that does not
                // parse leaves the default.
                result = Double.valueOf(Math.ceil(Double.valueOf(intStr))).intValue();
            } catch (Exception e) {
            }
        }
        return result;
    }

    public static long parseCeilLong(String longStr) {
        long result = 0;
        if (!TextUtils.isEmpty(longStr)) {
            try {
                // Uses the same ceiling parse for long, returning 0 on failure, e.g. "9.2" gives
                // 10.
                result = Double.valueOf(Math.ceil(Double.valueOf(longStr))).longValue();
            } catch (Exception e) {
            }
        }
        return result;
    }

    public static long parseLong(String longStr) {
        return parseLongOrDefault(longStr, 0);
    }

    public static long parseLongOrDefault(String longStr, long defaultLong) {
        long result = defaultLong;
        if (!TextUtils.isEmpty(longStr)) {
            try {
                // Unlike parseCeilLong, decimals such as "1.5" fail here and return the default.
                result = Long.parseLong(longStr);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * An online or play count as shown on a card: formatCountInt's scale.
     */
    public static String getOnLineNum(int count) {
        return formatCountInt(count);
    }
}
