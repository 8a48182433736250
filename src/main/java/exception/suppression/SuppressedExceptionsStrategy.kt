/*
 * Subclasses the compiler-internal PlatformImplementations so that adding and reading suppressed
 * exceptions go straight to Throwable's own methods; the file-level suppressions let this code
 * reach that internal class.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS", "CANNOT_OVERRIDE_INVISIBLE_MEMBER")

package exception.suppression

import kotlin.internal.PlatformImplementations

open class SuppressedExceptionsStrategy : PlatformImplementations() {

    override fun addSuppressed(cause: Throwable, exception: Throwable) {
        @Suppress("NewApi")
        cause.addSuppressed(exception)
    }

    override fun getSuppressed(exception: Throwable): List<Throwable> {
        @Suppress("NewApi")
        return exception.suppressed.asList()
    }

}
