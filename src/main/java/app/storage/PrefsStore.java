/*
 * Reads and writes strings by key through KeyValueStore's default instance, fetched anew on each
 * call; it holds no state itself.
 */
package app.storage;

import com.evmeto.lib.utils.KeyValueStore;

/**
 * The app's default key-value store.
 */
public class PrefsStore {

    public String getString(String key) {
        return KeyValueStore.getDefaultInstance().getString(key);
    }

    public void putString(String key, String value) {
        KeyValueStore.getDefaultInstance().putString(key, value);
    }
}
