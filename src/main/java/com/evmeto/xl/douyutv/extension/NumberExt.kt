/*
 * Converts the number to Float and returns DensityUtils.dpToPx of it.
 */
package com.evmeto.xl.douyutv.extension

import com.evmeto.lib.utils.DensityUtils

fun Number.toRoundedInt(): Int = DensityUtils.dpToPx(this.toFloat())
