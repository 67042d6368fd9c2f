@file:JvmName("e_2")

package kotlin.a0

import java.util.concurrent.TimeUnit

/** Returns the lowercase short name of this unit, specifically,
 *  `ns`, `us`, `ms`, `s`, `m`, `h`, or `d` for [TimeUnit.NANOSECONDS], [TimeUnit.MICROSECONDS], [TimeUnit.MILLISECONDS],
 *  [TimeUnit.SECONDS], [TimeUnit.MINUTES], [TimeUnit.HOURS], or [TimeUnit.DAYS] respectively.
 */
fun TimeUnit.c(): String = when (this) {
    // All seven TimeUnit constants are matched; the else branch throws for anything else.
    TimeUnit.NANOSECONDS -> "ns"
    TimeUnit.MICROSECONDS -> "us"
    TimeUnit.MILLISECONDS -> "ms"
    TimeUnit.SECONDS -> "s"
    // Minutes map to "m", which cannot be confused with "ms".
    TimeUnit.MINUTES -> "m"
    TimeUnit.HOURS -> "h"
    TimeUnit.DAYS -> "d"
    else -> throw IllegalStateException("Unknown unit: $this")
}
