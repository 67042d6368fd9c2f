/*
 * Formats doubles as text with DecimalFormat under root-locale symbols: function c caches one
 * format per thread for each count from 0 to 3 fraction digits and builds a new one for larger
 * counts, function d builds a fresh format capped at a maximum number of digits, and function b
 * writes scientific notation with two fraction digits. Formats built by the helper a use HALF_UP
 * rounding.
 */
@file:JvmName("f_2")

package kotlin.a0

import java.math.RoundingMode
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale

private val a = DecimalFormatSymbols(Locale.ROOT).apply { exponentSeparator = "e" }
private val b = DecimalFormatSymbols(Locale.ROOT).apply { exponentSeparator = "e+" }
private val c = Array(4) { ThreadLocal<DecimalFormat>() }
private val d = ThreadLocal<DecimalFormat>()

private fun a(minFractionDigits: Int): DecimalFormat {
    val format = DecimalFormat("0", a)
    if (minFractionDigits > 0) {
        format.minimumFractionDigits = minFractionDigits
    }
    format.roundingMode = RoundingMode.HALF_UP
    return format
}

fun c(value: Double, decimals: Int): String {
    val format = if (decimals < c.size) {
        val threadLocal = c[decimals]
        threadLocal.get() ?: a(decimals).also { threadLocal.set(it) }
    } else {
        a(decimals)
    }
    return format.format(value)
}

fun d(value: Double, maxDecimals: Int): String {
    val format = a(0)
    format.maximumFractionDigits = maxDecimals
    return format.format(value)
}

fun b(value: Double): String {
    val format = d.get() ?: DecimalFormat("0E0", a).also {
        it.minimumFractionDigits = 2
        d.set(it)
    }
    // Values of magnitude one or more use the e+ separator, so 12345.0 prints as 1.23e+4, while
    // 0.05 prints as 5.00e-2.
    format.decimalFormatSymbols = if (value >= 1 || value <= -1) b else a
    return format.format(value)
}
