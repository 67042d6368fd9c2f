package com.hpplay.lelink;

import android.content.Context;

import com.hpplay.common.utils.LeLog;

/**
 * Stand-in for the cast-receiver SDK's event reporter, an analytics service (not in the tree, not
 * served): each report is written to the log and sent nowhere.
 */
public class MyDataReported {
    private static final String TAG = "MyDataReported";
    private static final MyDataReported INSTANCE = new MyDataReported();

    public static MyDataReported getInstance() {
        return INSTANCE;
    }

    public void report(Context context, String id, String event, String result, String info, String value) {
        log(id, event, result, info, value);
    }

    public void report(Context context, String module, String event, String result, Object... values) {
        log(module, event, result, java.util.Arrays.toString(values));
    }

    public void report(String event, String result, String value) {
        log(event, result, value);
    }

    public void report(String event, String action, String a, String b, String c, String d, String value, String result) {
        log(event, action, a, b, c, d, value, result);
    }

    public void reportEvent(Context context, String id, String event, String result, String info, String value) {
        log(id, event, result, info, value);
    }

    public void reportEvent(String event, String message, String value) {
        log(event, message, value);
    }

    public void reportAdPlay(Context context, String title, int a, int progress, int b, String type, String url, int state, int duration, String source) {
        log(title, a, progress, b, type, url, state, duration, source);
    }

    public void reportAd(Context context, String id, int a, int time, int b, String type, String url, int state, int duration, String source) {
        log(id, a, time, b, type, url, state, duration, source);
    }

    private static void log(Object... values) {
        LeLog.d(TAG, java.util.Arrays.toString(values));
    }
}
