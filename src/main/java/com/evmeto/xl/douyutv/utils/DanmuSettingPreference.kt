package com.evmeto.xl.douyutv.utils

import com.evmeto.xl.douyutv.extension.PreferenceProperty

class DanmuSettingPreference<T>(
    key: String, initialValue: T,
    initAction: ((T, T) -> Unit)? = null
) : PreferenceProperty<T>(key, initialValue, initAction) {
    override fun getPreferenceName(): String {
        return "DanmuSettingsPreference"
    }
}
