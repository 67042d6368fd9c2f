package com.evmeto.tv.android.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.evmeto.tv.tvframe.app.BaseApplication;

/**
 * Dots kept across a restart (the quit dot not sent before the app ended), by key.
 */
public class DotCacheStore {

    private static final DotCacheStore INSTANCE = new DotCacheStore();

    public static DotCacheStore getInstance() {
        return INSTANCE;
    }

    private SharedPreferences prefs() {
        return BaseApplication.getContext().getSharedPreferences("dot_cache", Context.MODE_PRIVATE);
    }

    public void put(String key, String json) {
        prefs().edit().putString(key, json).apply();
    }

    /** The kept json, or null. */
    public String get(String key) {
        return prefs().getString(key, null);
    }
}
