/*
 * Thin top-level wrappers: three log levels through Logger under a per-call tag, a toast through
 * ToastUtils, and a screen measure read from DisplayUtils for the app context.
 */
package com.evmeto.xl.douyutv.extension

import com.evmeto.lib.utils.AppContext
import com.evmeto.lib.utils.DisplayUtils
import com.evmeto.xl.douyutv.utils.ToastUtils
import com.orhanobut.logger.Logger

fun getDeviceWidth() = DisplayUtils.getRealScreenHeight(AppContext.getContext())

/**
 * Each level forwards the tag and message unchanged to the logger.
 */
fun logDebug(tag: String, msg: String) {
    Logger.t(tag).d(msg)
}

fun logWarning(tag: String, msg: String) {
    Logger.t(tag).w(msg)
}

fun logError(tag: String, msg: String) {
    Logger.t(tag).e(msg)
}

fun showToast(msg: String) {
    ToastUtils.showToast(msg)
}
