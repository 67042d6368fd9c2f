/*
 * Stores and reads the app's user values in one private preferences file through the application
 * context. put chooses the typed setter from the value's runtime class, and get checks the stored
 * value's type against its default.
 */
package com.evmeto.tv.android.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The older Java app's saved user values (nickname, level, watched room ids, category), by key.
 * get returns the type of its default.
 */
public class PreferenceUtils {

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences("user_prefs", Context.MODE_PRIVATE);
    }

    @SuppressWarnings("unchecked")
    public static <T> T get(Context context, String key, T def) {
        Object value = prefs(context).getAll().get(key);
        // The stored value is returned only when it is an instance of the default's class; e.g. an
        // Integer 3 read with default 0L gives 0L, and a null default always gives null.
        return value != null && def != null && def.getClass().isInstance(value) ? (T) value : def;
    }

    public static void put(Context context, String key, Object value) {
        SharedPreferences.Editor editor = prefs(context).edit();
        // Integers, longs and booleans keep their types; anything else, Float included, is stored
        // as its toString text.
        if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else {
            // A null value passes null to putString, which SharedPreferences treats as removing
            // the key.
            editor.putString(key, value == null ? null : value.toString());
        }
        editor.apply();
    }

    public static void putString(Context context, String key, String value) {
        put(context, key, value);
    }
}
