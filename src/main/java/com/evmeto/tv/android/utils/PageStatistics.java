package com.evmeto.tv.android.utils;

import android.content.Context;

import com.evmeto.tv.tvframe.log.Logger;

import java.util.HashMap;
import java.util.Map;

/**
 * Page views of the older Java app: when a page is shown and how long it stayed, by page name,
 * written to the log.
 */
public class PageStatistics {

    private static final String TAG = "PageStatistics";
    private static final Map<String, Long> STARTS = new HashMap<>();

    public static synchronized void onPageStart(String page) {
        STARTS.put(page, System.currentTimeMillis());
        Logger.i(TAG, "start " + page);
    }

    public static synchronized void onPageEnd(String page) {
        Long start = STARTS.remove(page);
        Logger.i(TAG, "end " + page + (start == null ? "" : " after " + (System.currentTimeMillis() - start) + " ms"));
    }

    public static void onPageStart(Context context, String page) {
        onPageStart(page);
    }

    public static void onPageEnd(Context context, String page) {
        onPageEnd(page);
    }

    public static void onResume(Context context) {
        onPageStart(context.getClass().getSimpleName());
    }

    public static void onPause(Context context) {
        onPageEnd(context.getClass().getSimpleName());
    }
}
