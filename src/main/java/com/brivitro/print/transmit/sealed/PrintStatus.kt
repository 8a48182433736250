/*
 * Each state is a singleton object with no data, so references to one state are always identical.
 */
package com.brivitro.print.transmit.sealed

/**
 * State of one sheet's write: Idle before the status check, Writing while the command is sent, Done
 * after.
 */
sealed class PrintStatus {
    object Idle : PrintStatus()
    object Writing : PrintStatus()
    object Done : PrintStatus()
}
