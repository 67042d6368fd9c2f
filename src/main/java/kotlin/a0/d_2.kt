@file:JvmName("d_2")

package kotlin.a0

import java.util.concurrent.TimeUnit

/**
 * Converts the given value from [sourceUnit] to [targetUnit].
 */
fun a(value: Double, sourceUnit: TimeUnit, targetUnit: TimeUnit): Double {
    // convert truncates, so the rate is 0 when sourceUnit is smaller than targetUnit.
    val thisInSourceRate = targetUnit.convert(1, sourceUnit)
    return if (thisInSourceRate > 0) {
        // Example: 2 seconds to milliseconds: rate 1000, result 2000.0.
        value * thisInSourceRate.toDouble()
    } else {
        // Example: 1500 ms to seconds: rate 0, so 1500 / 1000 = 1.5.
        value / sourceUnit.convert(1, targetUnit).toDouble()
    }
}

/**
 * Converts the given value from [sourceUnit] to [targetUnit] using [TimeUnit.convert].
 */
fun b(value: Long, sourceUnit: TimeUnit, targetUnit: TimeUnit): Long =
    targetUnit.convert(value, sourceUnit)
