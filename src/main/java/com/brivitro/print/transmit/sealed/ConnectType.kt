package com.brivitro.print.transmit.sealed

/**
 * What happens to unfinished sheets when a batch fails: Retry queues them again, Save hands them to
 * Prints, Default drops them.
 */
sealed class ConnectType {
    object Default : ConnectType()
    object Retry : ConnectType()
    object Save : ConnectType()
}
