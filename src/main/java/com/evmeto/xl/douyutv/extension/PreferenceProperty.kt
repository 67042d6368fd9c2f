/*
 * Maps a property of type Int, Long, Float, Boolean or String onto typed KeyValueStore calls,
 * which it picks from runtime types. A read returns the stored value or the default. A write
 * stores the new value and then passes old and new to onChange. Subclasses supply only
 * preferenceName.
 */
package com.evmeto.xl.douyutv.extension

import android.annotation.SuppressLint
import com.evmeto.lib.utils.KeyValueStore
import kotlin.reflect.KProperty

/**
 * Delegate backed by the KeyValueStore named by preferenceName; every read and write goes to the
 * store, nothing is cached here.
 */
abstract class PreferenceProperty<T>(
    private val key: String,
    private val defaultValue: T,
    private val onChange: ((T, T) -> Unit)?
) {

    abstract val preferenceName: String

    /**
     * The branch follows the default's runtime type, so a null or unsupported default throws
     * IllegalArgumentException on every read and on every write, because setValue reads first.
     */
    private fun readPreference(key: String, default: T): T {
        @Suppress("UNCHECKED_CAST")
        return when (default) {
            is Int -> KeyValueStore.getInstance(preferenceName).getInt(key, default)
            is Long -> KeyValueStore.getInstance(preferenceName).getLong(key, default)
            is Float -> KeyValueStore.getInstance(preferenceName).getFloat(key, default)
            is Boolean -> KeyValueStore.getInstance(preferenceName).getBoolean(key, default)
            is String -> KeyValueStore.getInstance(preferenceName).getStringWithDefault(key, default)
            else -> throw IllegalArgumentException("SharedPreferences can`t be get this type")
        } as T
    }

    @SuppressLint("CommitPrefEdits")
    private fun writePreference(key: String, value: T) {
        val store = KeyValueStore.getInstance(preferenceName)
        // The branch follows the new value's runtime type, so assigning null throws even when T is
        // nullable.
        when (value) {
            is Int -> store.putInt(key, value)
            is Long -> store.putLong(key, value)
            is Float -> store.putFloat(key, value)
            is Boolean -> store.putBoolean(key, value)
            is String -> store.putString(key, value)
            else -> throw IllegalArgumentException(
                    "SharedPreferences can`t be save this type"
            )
        }
    }

    operator fun getValue(thisRef: Any?, property: KProperty<*>): T {
        return readPreference(key, defaultValue)
    }

    operator fun setValue(thisRef: Any?, property: KProperty<*>, value: T) {
        // The old value is read before the write so onChange sees the prior stored value, or the
        // default if the key was never set.
        val oldValue = readPreference(key, defaultValue)
        writePreference(key, value)
        onChange?.invoke(oldValue, value)
    }
}
