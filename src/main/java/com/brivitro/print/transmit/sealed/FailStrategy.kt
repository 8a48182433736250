/*
 * Stateless singleton objects, so a when over the sealed class needs no else branch.
 */
package com.brivitro.print.transmit.sealed

/**
 * What happens to unfinished sheets when a batch fails: Retry queues them again, Save hands them to
 * Prints, Default drops them.
 */
sealed class FailStrategy {
    object Default : FailStrategy()
    object Retry : FailStrategy()
    object Save : FailStrategy()
}
