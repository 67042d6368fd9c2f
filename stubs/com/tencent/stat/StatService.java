package com.tencent.stat;

import android.content.Context;
import android.util.Log;

import java.util.Properties;

/**
 * Stand-in for Tencent's MTA statistics SDK (an analytics service, not served): events are
 * written to the log and sent nowhere.
 */
public class StatService {

    public static void trackCustomKVEvent(Context context, String event, Properties properties) {
        Log.d("StatService", event + " " + properties);
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
