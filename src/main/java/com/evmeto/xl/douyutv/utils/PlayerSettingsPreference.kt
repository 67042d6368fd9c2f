/*
 * Stores each player setting under its key in the preference store named
 * "playerSettingsPreference". The key, default value and change callback pass through unchanged to
 * PreferenceProperty.
 */
package com.evmeto.xl.douyutv.utils

import com.evmeto.xl.douyutv.extension.PreferenceProperty

class PlayerSettingsPreference<T>(
    key: String,
    defaultValue: T,
    onChangeCallback: ((T, T) -> Unit)? = null
) : PreferenceProperty<T>(key, defaultValue, onChangeCallback) {

    override val preferenceName: String
        get() = "playerSettingsPreference"
}
