/*
 * Closes an AutoCloseable after a block runs while keeping the block's exception as the primary
 * one. use records whatever block threw, and closeFinally then closes the resource, attaching any
 * close failure to that exception.
 */
package app.io

@SinceKotlin("1.2")
@PublishedApi
internal fun AutoCloseable?.closeFinally(cause: Throwable?): Unit = when {
    // A null receiver has nothing to close, so use also accepts a nullable resource and still
    // passes null to block.
    this == null -> {}
    // With no prior failure, an exception from close propagates as is.
    cause == null -> close()
    else ->
        try {
            close()
        } catch (closeException: Throwable) {
            // A failure in close is attached to the original exception rather than replacing it,
            // so the first error stays the one thrown.
            cause.addSuppressed(closeException)
        }
}

@SinceKotlin("1.2")
private inline fun <T : AutoCloseable?, R> T.use(block: (T) -> R): R {
    var exception: Throwable? = null
    try {
        return block(this)
    } catch (e: Throwable) {
        exception = e
        // The exception is rethrown unchanged; it is recorded only so closeFinally can attach a
        // close failure to it.
        throw e
    } finally {
        // finally also runs after a normal return, when exception is still null, and in that case
        // a close failure is thrown on its own.
        this.closeFinally(exception)
    }
}
