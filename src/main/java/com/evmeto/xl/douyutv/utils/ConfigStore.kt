/*
 * Provides typed reads and writes on named KeyValueStore collections. getValue and putValue choose
 * the store method from the runtime type of the default or the value, and the other helpers only
 * fix the collection name to "AppConfig", "douyuTv" or "user_config". A read returns the default
 * when the type is not String, Int, Boolean, Float or Long, or when the store throws. A write
 * prints and swallows exceptions, and a null value removes the key.
 */
package com.evmeto.xl.douyutv.utils

import com.evmeto.lib.utils.KeyValueStore

object ConfigStore {

    /**
     * 清空指定的 config store
     */
    fun clearStore(configCollectionName: String?) {
        // The collection is looked up by name on every call, and nothing is cached in this object.
        val keyValueStore = KeyValueStore.getInstance(configCollectionName)
        keyValueStore.clear()
    }


    /**
     * 清空用户存储
     */
    fun clearUserConfig() {
        clearStore("user_config")
    }

    /**
     * 获取应用共用存储
     */
    fun <T> getAppConfig(key: String?, defaultValue: T): T {
        return getValue("AppConfig", key, defaultValue)
    }

    /**
     * 获取douyuTV根目录下的 存储
     */
    fun <T> getDouyuTvConfig(key: String?, defaultValue: T): T {
        return getValue("douyuTv", key, defaultValue)
    }

    /**
     * 获取值
     *
     * @param configCollectionName 存储集合名称
     * @param key                  key值
     * @param defaultObject        默认值
     * @param <T>                  返回范型
     */
    fun <T> getValue(configCollectionName: String?, key: String?, defaultObject: T): T {
        try {
            val kv = KeyValueStore.getInstance(configCollectionName)

            // The default's runtime type decides which typed getter is used. For example, a
            // default of 0 reads the key with getInt, while 0L would read the same key with
            // getLong.
            when (defaultObject) {
                is String -> return castTo(kv.getStringWithDefault(key, defaultObject))
                is Int -> return castTo(kv.getInt(key, defaultObject))
                is Boolean -> return castTo(kv.getBoolean(key, defaultObject))
                is Float -> return castTo(kv.getFloat(key, defaultObject))
                is Long -> return castTo(kv.getLong(key, defaultObject))
                else -> return defaultObject
            }
        } catch (e: Exception) {
            // Any exception, including one from looking up the store, is printed and the caller
            // gets defaultObject back.
            e.printStackTrace()
            return defaultObject
        }

    }

    /**
     * 获取用户存储
     */
    fun <T> getUserConfig(key: String?, defaultValue: T): T {
        return getValue("user_config", key, defaultValue)
    }

    /**
     * 存储应用内配置
     */
    fun putAppConfig(key: String?, value: Any?) {
        putValue("AppConfig", key, value)
    }

    /**
     * 储存douyuTV更目录下的信息
     */
    fun putDouyuTvConfig(key: String?, value: Any?) {
        putValue("douyuTv", key, value)
    }

    /**
     * 存储值，值为 null 时删除该 key
     */
    fun putValue(configCollectionName: String?, key: String?, value: Any?) {
        // The lookup sits outside the try, so a failure while getting the store instance reaches
        // the caller, unlike in getValue.
        val keyValueStore = KeyValueStore.getInstance(configCollectionName)

        try {
            // Null means delete: the key is removed instead of being stored.
            if (value == null) {
                keyValueStore.remove(key)
            } else {
                // A value of any other type, such as Double, matches no branch and is not written,
                // with no error.
                when (value) {
                    is String -> keyValueStore.putStringValue(key, value)
                    is Int -> keyValueStore.putInt(key, value)
                    is Boolean -> keyValueStore.putBoolean(key, value)
                    is Float -> keyValueStore.putFloat(key, value)
                    is Long -> keyValueStore.putLong(key, value)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * 存储用户相关信息配置
     */
    fun putUserConfig(key: String?, value: Any?) {
        putValue("user_config", key, value)
    }

    /**
     * The cast is unchecked. It yields the right type only because getValue passes in the value
     * returned by the getter that matches the default's type, so a String default gives a String.
     */
    @Suppress("UNCHECKED_CAST")
    fun <T> castTo(obj: Any): T {
        return obj as T
    }

}
