package com.brivitro.print.core.ext

/**
 * 计时
 * @param block Function0<Unit>
 * @return Long
 */
inline fun measureTimeMillis(block: () -> Unit): Long {
    // Wall-clock time, so a system clock change during block can skew or negate the result.
    val startTime = System.currentTimeMillis()
    block.invoke()
    return System.currentTimeMillis() - startTime
}

/**
 * 计时
 * @param block suspend () -> Unit
 * @return Long
 */
suspend inline fun measureSuspendTimeMillis(block: suspend () -> Unit): Long {
    val startTime = System.currentTimeMillis()
    // The suspended time counts too, so the result includes waiting, not only work.
    block()
    return System.currentTimeMillis() - startTime
}
