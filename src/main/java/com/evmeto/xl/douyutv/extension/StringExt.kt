/*
 * String extensions that pass the string to StringUtils, TimeFormatter or NumberUtils and return
 * the helper's result.
 */
package com.evmeto.xl.douyutv.extension

import com.evmeto.lib.utils.NumberUtils
import com.evmeto.lib.utils.StringUtils
import com.evmeto.xl.douyutv.utils.TimeFormatter

fun String.cleanText(): String {

    return StringUtils.clean(this)
}

fun String.normalizeText(): String {
    return TimeFormatter.extractDateLabel(this)
}

fun String.trimSide(str: String): String {
    return StringUtils.sideTrim(this, str)
}

fun String.toIntValue(): Int {
    return NumberUtils.parseInt(this)
}


/**
 * String.toInt throws NumberFormatException on non-numeric text before NumberUtils is reached.
 */
fun String.toOnlineNum() = NumberUtils.getOnLineNum(this.toInt())
