/*
 * Builds closeable scopes on the Main or IO dispatcher, each with its own SupervisorJob.
 */
package com.brivitro.print.core

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

fun newMainScope(): CloseableScope {
    return CloseableScope(SupervisorJob() + Dispatchers.Main)
}
fun newIoScope(): CloseableScope {
    return CloseableScope(SupervisorJob() + Dispatchers.IO)
}
