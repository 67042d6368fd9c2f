@file:JvmName("b")

package kotlin.a0

/**
 * a adds the caller's diff; b always adds 1.
 */
fun a(rawValue: Long, diff: Int): Long = c(rawValue, diff)

fun b(rawValue: Long): Long = d(rawValue)

// Shifts the value left by one bit and stores the discriminator in the lowest bit
private fun c(rawValue: Long, diff: Int): Long {
    // Example: rawValue 3, diff 0 gives 6; the top bit of rawValue is lost.
    val result = ((rawValue shl 1) + diff)
    a.e(result)
    return result
}

private fun d(rawValue: Long): Long {
    val result = ((rawValue shl 1) + 1L)
    a.e(result)
    return result
}
