package com.evmeto.tv.android.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Counts the app's starts and keeps the time of the first and of the latest one.
 */
public class AppStartupHelper {

    public static void init(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("app_startup", Context.MODE_PRIVATE);
        long now = System.currentTimeMillis();
        prefs.edit()
                .putInt("count", prefs.getInt("count", 0) + 1)
                .putLong("first", prefs.getLong("first", now))
                .putLong("last", now)
                .apply();
    }
}
