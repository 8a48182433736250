/*
 * Each call creates a new executor that runs its tasks in order on one thread.
 */
package com.brivitro.print.transmit.printer

import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

object ExecutorServiceFactory : () -> ExecutorService {
    override fun invoke() = Executors.newSingleThreadExecutor()
}
