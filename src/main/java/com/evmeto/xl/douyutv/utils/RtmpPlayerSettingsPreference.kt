/*
 * Ties a PreferenceProperty to the "RtmpPlayerSettingsPreference" store, passing the key, the
 * default and the optional change callback straight through.
 */
package com.evmeto.xl.douyutv.utils

import com.evmeto.xl.douyutv.extension.PreferenceProperty

class RtmpPlayerSettingsPreference<T>(key: String, defaultValue: T, onChange: ((oldValue: T, newValue: T) -> Unit)? = null) :
    PreferenceProperty<T>(key, defaultValue, onChange) {
    override val preferenceName get() = "RtmpPlayerSettingsPreference"
}
