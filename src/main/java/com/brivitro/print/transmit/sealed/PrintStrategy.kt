/*
 * Default is another name for the Ready object, not a third strategy, so every check for Ready
 * also matches it.
 */
package com.brivitro.print.transmit.sealed

/**
 * When a pending print starts: Idle after each finished parse task, Ready after the parse messages
 * of a whole call. The default is Ready.
 */
sealed class PrintStrategy {
    object Idle : PrintStrategy()
    object Ready : PrintStrategy()

    companion object {
        val Default: PrintStrategy = Ready
    }
}
