/*
 * Long extensions that pass the value to TimeFormatter's formatDuration and roundToSeconds.
 */
package com.evmeto.xl.douyutv.extension

import com.evmeto.xl.douyutv.utils.TimeFormatter

fun Long.formatDuration(): String = TimeFormatter.formatDuration(this)

fun Long.parseDuration(): Long = TimeFormatter.roundToSeconds(this)
