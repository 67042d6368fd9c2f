package com.evmeto.tv.android.utils;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

/**
 * Page views of the older Java app, reported to the analytics SDK by page name.
 */
public class PageStatistics {

    public static void onPageStart(String page) {
        MobclickAgent.onPageStart(page);
    }

    public static void onPageEnd(String page) {
        MobclickAgent.onPageEnd(page);
    }

    public static void onPageStart(Context context, String page) {
        onPageStart(page);
    }

    public static void onPageEnd(Context context, String page) {
        onPageEnd(page);
    }

    public static void onResume(Context context) {
        MobclickAgent.onResume(context);
    }

    public static void onPause(Context context) {
        MobclickAgent.onPause(context);
    }
}
