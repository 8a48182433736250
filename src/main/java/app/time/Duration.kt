/*
 * Converts between Kotlin and java.time durations. toJavaDuration splits the value into whole
 * seconds and nanoseconds for ofSeconds, so 1.5 s becomes ofSeconds(1, 500000000).
 * fromJavaDuration adds the seconds and nano parts back together.
 */
package app.time

import java.time.Duration as JavaDuration
import kotlin.time.Duration
import kotlin.time.Duration.Companion.nanoseconds
import kotlin.time.Duration.Companion.seconds
import kotlin.time.ExperimentalTime

@SinceKotlin("1.3")
@ExperimentalTime
private inline fun Duration.toJavaDuration(): JavaDuration =
    toComponents { seconds, nanoseconds -> JavaDuration.ofSeconds(seconds, nanoseconds.toLong()) }

@SinceKotlin("1.3")
@ExperimentalTime
private inline fun JavaDuration.fromJavaDuration(): Duration = getSeconds().seconds + getNano().nanoseconds
