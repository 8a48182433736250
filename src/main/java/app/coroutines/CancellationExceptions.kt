/*
 * Builds a java.util.concurrent.CancellationException carrying a cause; its constructor takes only
 * a message, so the cause is attached afterwards with initCause.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.coroutines

import java.util.concurrent.CancellationException
import kotlin.internal.InlineOnly
import kotlin.SinceKotlin

@InlineOnly
@SinceKotlin("1.4")
private inline fun CancellationException(message: String, cause: Throwable): CancellationException {
    val exception = CancellationException(message)
    exception.initCause(cause)
    return exception
}

@InlineOnly
@SinceKotlin("1.4")
private inline fun CancellationException(cause: Throwable?): CancellationException {
    // The message is the cause's toString, or null when cause is null.
    val exception = CancellationException(cause?.toString())
    exception.initCause(cause)
    return exception
}
