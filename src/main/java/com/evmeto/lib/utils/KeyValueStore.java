/*
 * Wraps a key-value store backed by MMKV on SDK levels above KitKat and by SharedPrefsStore at
 * KitKat and below. Each instance holds one backend, chosen by the factory methods. Every get,
 * put, clear and remove method checks the SDK level again to decide which field to use. init sets
 * the MMKV root folder under the app's files folder and must run before any MMKV-backed instance
 * is made. On KitKat and below, init loads the native library through ReLinker.
 */
package com.evmeto.lib.utils;

import android.content.Context;
import android.os.Build;

import androidx.annotation.NonNull;

import com.getkeepsafe.relinker.ReLinker;
import com.tencent.mmkv.MMKV;
import com.tencent.mmkv.MMKVLogLevel;

import app.global.AppHolder;

import support.storage.prefs.core.SharedPrefsStore;

public class KeyValueStore {

    /**
     * Only one of these two fields is set, by the matching constructor, and the other stays null.
     * The SDK check in each method must therefore agree with the one made when the instance was
     * created.
     */
    private MMKV mmkv;
    private SharedPrefsStore fallbackStore;

    private KeyValueStore(MMKV mmkv) {
        this.mmkv = mmkv;
    }

    private KeyValueStore(SharedPrefsStore sharedPrefsStore) {
        this.fallbackStore = sharedPrefsStore;
    }

    public static KeyValueStore getDefaultInstance() {
        // The id differs by backend, so the MMKV default and the SharedPrefsStore default never
        // share a name.
        return getInstance(isMmkvSupported() ? "DY_DEFAULT_MAPID" : "DY_DEFAULT_SP_ID");
    }

    public static KeyValueStore getInstance(String mapId) {
        // On MMKV this always goes through getInstanceWithMode with mode 1.
        return isMmkvSupported() ? getInstanceWithMode(mapId, 1) : new KeyValueStore(new SharedPrefsStore(mapId));
    }

    /**
     * Always builds an MMKV-backed instance, with no SDK check of its own.
     */
    public static KeyValueStore getInstanceWithMode(String mapId, int mode) {
        return new KeyValueStore(MMKV.mmkvWithID(mapId, mode));
    }

    public static void init(@NonNull Context context) {
        String rootDir = context.getFilesDir().getAbsolutePath() + "/mmkv";
        // At KitKat and below, the native library is loaded through ReLinker's loader instead of
        // MMKV's default loader.
        if (DYDeviceUtils.getSdkVersion() <= Build.VERSION_CODES.KITKAT) {
            MMKV.initialize(rootDir, new MMKV.LibLoader() {

                @Override
                public void loadLibrary(String libName) {
                    ReLinker.loadLibrary(context, libName);
                }
            });
        } else {
            MMKV.initialize(rootDir);
        }
        // MMKV logging is switched off while AppHolder.initialized is false. Otherwise the level
        // is left as MMKV sets it.
        if (!AppHolder.initialized) {
            MMKV.setLogLevel(MMKVLogLevel.LevelNone);
        }
    }

    private static boolean isMmkvSupported() {
        // KITKAT is level 19, so levels 20 and up count as supported.
        return DYDeviceUtils.getSdkVersion() > Build.VERSION_CODES.KITKAT;
    }

    public void clear() {
        if (isMmkvSupported()) {
            mmkv.clearAll();
        } else {
            fallbackStore.clear();
        }
    }

    public void putString(String key, String value) {
        if (isMmkvSupported()) {
            mmkv.encode(key, value);
        } else {
            fallbackStore.putString(key, value);
        }
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        if (isMmkvSupported()) {
            return mmkv.decodeBool(key, defaultValue);
        } else {
            return fallbackStore.getBoolean(key, defaultValue);
        }
    }

    public float getFloat(String key, float defaultValue) {
        if (isMmkvSupported()) {
            return mmkv.decodeFloat(key, defaultValue);
        } else {
            return fallbackStore.getFloat(key, defaultValue);
        }
    }

    public int getInt(String key, int defaultValue) {
        if (isMmkvSupported()) {
            return mmkv.decodeInt(key, defaultValue);
        } else {
            return fallbackStore.getInt(key, defaultValue);
        }
    }

    public long getLong(String key, long defaultValue) {
        if (isMmkvSupported()) {
            return mmkv.decodeLong(key, defaultValue);
        } else {
            return fallbackStore.getLong(key, defaultValue);
        }
    }

    /**
     * Unlike getStringWithDefault, a missing key gives whatever the backend returns for an absent
     * string.
     */
    public String getString(String key) {
        if (isMmkvSupported()) {
            return mmkv.decodeString(key);
        } else {
            return fallbackStore.getString(key);
        }
    }

    public String getStringWithDefault(String key, String defaultValue) {
        if (isMmkvSupported()) {
            return mmkv.decodeString(key, defaultValue);
        } else {
            return fallbackStore.getStringWithDefault(key, defaultValue);
        }
    }

    public void putBoolean(String key, boolean value) {
        if (isMmkvSupported()) {
            mmkv.encode(key, value);
        } else {
            fallbackStore.putBoolean(key, value);
        }
    }

    public void putFloat(String key, float value) {
        if (isMmkvSupported()) {
            mmkv.encode(key, value);
        } else {
            fallbackStore.putFloat(key, value);
        }
    }

    public void putInt(String key, int value) {
        if (isMmkvSupported()) {
            mmkv.encode(key, value);
        } else {
            fallbackStore.putInt(key, value);
        }
    }

    public void putLong(String key, long value) {
        if (isMmkvSupported()) {
            mmkv.encode(key, value);
        } else {
            fallbackStore.putLong(key, value);
        }
    }

    /**
     * Has the same effect as putString: both store the value under the key in the active backend.
     */
    public void putStringValue(String key, String value) {
        if (isMmkvSupported()) {
            mmkv.encode(key, value);
        } else {
            fallbackStore.putString(key, value);
        }
    }

    public void remove(String key) {
        if (isMmkvSupported()) {
            mmkv.removeValueForKey(key);
        } else {
            fallbackStore.remove(key);
        }
    }

}
