package com.evmeto.xl.douyutv.extension

import com.evmeto.lib.utils.NumberUtils
import com.evmeto.xl.douyutv.base.TVApplication

/**
 * dimension
 */
fun getDimension(id: Int): Float = TVApplication.getAppInstance().resources.getDimension(id)

/**
 * string
 */
fun Int.formatOnlineNum(): String = NumberUtils.getOnLineNum(this)
