/*
 * Thin static wrappers over the MobclickAgent analytics agent. initAnalytics switches the agent to
 * manual page collection and sets its debug output. The enter and leave pairs report a page by the
 * class's simple name together with the context's resume or pause, and the single-purpose methods
 * let callers report those two halves separately. exitApp tells the agent the process is ending
 * before it actually ends.
 */
package com.evmeto.xl.douyutv.utils;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

/**
 * Analytics helper.
 */
public class AnalyticsHelper {

    /**
     * Init analytics.
     * @param isDebug debug mode.
     */
    public static void initAnalytics(boolean isDebug) {
        // In this mode pages are recorded only through the onPageStart and onPageEnd calls made
        // here, not collected by the agent on its own.
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.LEGACY_MANUAL);
        MobclickAgent.setDebugMode(isDebug);
    }

    public static void onPageLeave(Context context, Class cls) {
        if (context == null && cls == null) return;
        // Page end is reported before the context pause, the reverse of the order used in
        // onPageEnter.
        MobclickAgent.onPageEnd(cls.getSimpleName());
        MobclickAgent.onPause(context);
    }

    public static void onPageEnter(Context context, Class cls) {
        if (context == null && cls == null) return;
        MobclickAgent.onPageStart(cls.getSimpleName());
        MobclickAgent.onResume(context);
    }

    public static void exitApp(Context context) {
        // The agent is notified first because nothing after System.exit can be relied on to run.
        MobclickAgent.onKillProcess(context);
        System.exit(0);
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    public static void onPauseContext(Context context) {
        if(context == null) return;
        MobclickAgent.onPause(context);
    }

    public static void onPageEnd(Class cls) {
        if(cls == null) return;
        MobclickAgent.onPageEnd(cls.getSimpleName());
    }

    public static void onPageStart(Class cls) {
        if(cls == null) return;
        MobclickAgent.onPageStart(cls.getSimpleName());
    }

    public static void onResumeContext(Context context) {
        if(context == null) return;
        MobclickAgent.onResume(context);
    }
}
