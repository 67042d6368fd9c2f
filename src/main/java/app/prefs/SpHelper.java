/*
 * Lazy singleton that reads and writes int values in the key-value store named by
 * AppConfig.prefsName. The store is looked up again on every call.
 */
package app.prefs;

import android.content.Context;

import app.settings.AppConfig;

import com.evmeto.lib.utils.KeyValueStore;

public class SpHelper {
    private static SpHelper instance;

    private SpHelper(Context context) {
    }

    public static SpHelper getInstance(Context context) {
        // Double-checked creation, so concurrent first callers build only one instance.
        if (instance == null) {
            synchronized (SpHelper.class) {
                if (instance == null) {
                    instance = new SpHelper(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    public int getInt(String key, int defaultValue) {
        return KeyValueStore.getInstance(AppConfig.prefsName).getInt(key, defaultValue);
    }

    public void putInt(String key, int value) {
        KeyValueStore.getInstance(AppConfig.prefsName).putInt(key, value);
    }
}
