package com.evmeto.xl.douyutv.extension

import com.evmeto.lib.utils.AppContext
import com.evmeto.lib.utils.DisplayUtils
import com.evmeto.xl.douyutv.utils.ToastUtils
import com.orhanobut.logger.f_2

fun getDeviceWidth() = DisplayUtils.getRealScreenHeight(AppContext.getAppContext())

/**
 * Each level forwards the tag and message unchanged to the logger.
 */
fun logDebug(tag: String, msg: String) {
    f_2.d(tag, msg)
}

fun logWarning(tag: String, msg: String) {
    f_2.g(tag, msg)
}

fun logError(tag: String, msg: String) {
    f_2.m(tag, msg)
}

fun showToast(msg: String) {
    ToastUtils.showToast(msg)
}
