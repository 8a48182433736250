/*
 * Runs block while holding the monitor of any, so callers that share that lock run one at a time.
 */
package com.brivitro.print.transmit.printer

internal suspend inline fun checkThread(
    any: Any,
    crossinline block: () -> Unit
) {
    synchronized(any) {
        block()
    }
}
