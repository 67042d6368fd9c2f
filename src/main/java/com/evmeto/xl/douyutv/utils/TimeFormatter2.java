/*
 * Formatting helpers for Unix timestamps given in seconds and for durations. They produce absolute
 * dates in the default time zone, HH:mm:ss durations, and Chinese relative-time labels measured
 * against SystemTimeManager's clock. Empty input gives "".
 */
package com.evmeto.xl.douyutv.utils;

import android.text.TextUtils;

import com.evmeto.lib.utils.NumberUtils;
import com.evmeto.xl.douyutv.manager.SystemTimeManager;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Time formatter
 */
public class TimeFormatter2 {
    /**
     * Format timestamp.
     *
     * @param timestamp UnixStamp, in seconds
     * @return String
     */
    public static String formatTimestamp(String timestamp) {
        if (TextUtils.isEmpty(timestamp)) return "";

        // The pattern puts two spaces between the date and the time; a new SimpleDateFormat per
        // call avoids sharing that non-thread-safe class.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd  HH:mm:ss");
        // The value is widened to long before multiplying by 1000, because a seconds value near
        // 2,000,000,000 times 1000 would overflow int.
        int stamp = NumberUtils.parseInt(timestamp);
        // server timestamp is in second unit.
        return sdf.format(new Date(stamp*(long)1000));

    }

    /**format date by customer pattern
     * @param timestamp timestamp string, in seconds
     * @param pattern the customer string pattern
     **/
    public static String formatTimestampWithPattern(String timestamp, String pattern) {
        if (TextUtils.isEmpty(timestamp) || TextUtils.isEmpty(pattern)) return "";

        SimpleDateFormat sdf = new SimpleDateFormat(pattern);
        long stamp = NumberUtils.parseCeilLong(timestamp);
        // server timestamp is in second unit.
        return sdf.format(new Date(stamp*(long)1000));

    }


    /**
     * Formats a duration in seconds as HH:mm:ss.
     */
    public static String formatDuration(int second) {

        // Output is HH:mm:ss with two-digit fields: 59 gives
        // "00:00:59", 3725 gives "01:02:05".
        long secondsPerHour = 60 * 60;
        String time;
        // The hour field is not capped at 24: 90000 seconds gives "25:00:00".
        if (second < 60) {
            time = "00:00:" + (second < 10 ? ("0" + second) : second);
        } else if (second < secondsPerHour) {
            long ss = second % 60;
            long rMm = second / 60;
            if (ss == 0) {
                time = "00:" + (rMm < 10 ? ("0" + rMm) : rMm) + ":00";
            } else {
                time = "00:" + (rMm < 10 ? ("0" + rMm) : rMm) + ":"
                        + (ss < 10 ? ("0" + ss) : ss);
            }
        } else {
            // For 3630 seconds, endSecond is 30 and rHh is 1; since 30 < 60 this branch gives
            // "01:00:30".
            long endSecond = second % secondsPerHour;
            long rHh = second / secondsPerHour;
            if (endSecond == 0) {
                time = (rHh < 10 ? ("0" + rHh) : rHh) + ":00:00";
            } else if (endSecond < 60) {
                time = (rHh < 10 ? ("0" + rHh) : rHh) + ":00:"
                        + (endSecond < 10 ? ("0" + endSecond) : endSecond);
            } else {
                long ss = endSecond % 60;
                long rMm = endSecond / 60;
                if (ss == 0) {
                    time = (rHh < 10 ? ("0" + rHh) : rHh) + ":"
                            + (rMm < 10 ? ("0" + rMm) : rMm) + ":00";
                } else {
                    time = (rHh < 10 ? ("0" + rHh) : rHh) + ":"
                            + (rMm < 10 ? ("0" + rMm) : rMm) + ":"
                            + (ss < 10 ? ("0" + ss) : ss);
                }
            }
        }
        return time;
    }


    public static String formatDurationMillis(long millis) {
        // Integer division drops partial seconds: 1999 ms gives 1 second, so "00:00:01".
        int second = (int)millis/1000;
        return formatDuration(second);
    }

    /**
     * Format to relative time.
     *
     * @param ctime Unix timestamp in second unit
     * @return formatted string
     */
    public static String formatRelativeTime(String ctime) {
        try {
            if (TextUtils.isEmpty(ctime)) {
                return "";
            }
            // Both sides are in seconds, matching ctime.
            long now = SystemTimeManager.currentTimeMillis() / 1000;
            long relativeTime = now - Long.valueOf(ctime);
            // The largest whole unit wins: 90000 seconds gives "1天前", 7200 gives "2小时前", and 59
            // gives "刚刚".
            if (relativeTime / 3600 / 24 > 0) {
                return relativeTime / 3600 / 24 + "天前";
            } else if (relativeTime / 3600 > 0) {
                return relativeTime / 3600 + "小时前";
            } else if (relativeTime / 60 > 0) {
                return relativeTime / 60 + "分钟前";
            } else if (relativeTime / 60 == 0) {
                return "刚刚";
            } else {
                // Reached only for timestamps more than a minute in the future, which are shown as
                // month and day.
                SimpleDateFormat sdf = new SimpleDateFormat("MM-dd");
                return sdf.format(Long.valueOf(ctime) * 1000); // to java timestamp (millisecond)
            }

        } catch (Exception e) {
            // A non-numeric ctime makes Long.valueOf throw, which lands here and returns "".
            return "";
        }
    }

}
