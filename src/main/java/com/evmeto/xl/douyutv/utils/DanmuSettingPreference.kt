/*
 * A PreferenceProperty whose preferenceName is one fixed constant for all instances; key, initial
 * value and action are passed through unchanged.
 */
package com.evmeto.xl.douyutv.utils

import com.evmeto.xl.douyutv.extension.PreferenceProperty

class DanmuSettingPreference<T>(
    key: String, initialValue: T,
    initAction: ((T, T) -> Unit)? = null
) : PreferenceProperty<T>(key, initialValue, initAction) {
    override val preferenceName: String
        get() = "DanmuSettingsPreference"
}
