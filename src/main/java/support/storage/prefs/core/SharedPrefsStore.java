/*
 * A wrapper around one SharedPreferences file, opened in private mode through AppContext's
 * context. Each write opens its own editor and applies it at once, so each put or remove is a
 * separate asynchronous write to disk, while the in-memory value changes right away and a read
 * straight after a put sees it. Getters return the caller's default when the key is missing, and
 * getString returns null.
 */
package support.storage.prefs.core;

import android.content.Context;
import android.content.SharedPreferences;

import com.evmeto.lib.utils.AppContext;

/**
 * Key-value store on the application's SharedPreferences file of the given name.
 */
public class SharedPrefsStore {

    private final SharedPreferences prefs;

    public SharedPrefsStore(String name) {
        prefs = AppContext.getContext().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public void clear() {
        // Only the keys in this store's file are removed.
        prefs.edit().clear().apply();
    }

    public void remove(String key) {
        prefs.edit().remove(key).apply();
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return prefs.getBoolean(key, defaultValue);
    }

    public float getFloat(String key, float defaultValue) {
        return prefs.getFloat(key, defaultValue);
    }

    /**
     * As with SharedPreferences, reading a key that was stored as another type throws
     * ClassCastException instead of returning the default.
     */
    public int getInt(String key, int defaultValue) {
        return prefs.getInt(key, defaultValue);
    }

    public long getLong(String key, long defaultValue) {
        return prefs.getLong(key, defaultValue);
    }

    public String getString(String key) {
        return prefs.getString(key, null);
    }

    public String getStringWithDefault(String key, String defaultValue) {
        return prefs.getString(key, defaultValue);
    }

    public void putString(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    public void putBoolean(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }

    public void putFloat(String key, float value) {
        prefs.edit().putFloat(key, value).apply();
    }

    public void putInt(String key, int value) {
        prefs.edit().putInt(key, value).apply();
    }

    public void putLong(String key, long value) {
        prefs.edit().putLong(key, value).apply();
    }
}
