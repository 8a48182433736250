/*
 * Reads printConfig.timeout on every call, so a changed limit applies to the next pause or cancel
 * action.
 */
package com.brivitro.print.transmit.printer

import kotlinx.coroutines.withTimeout

/**
 * 在配置的超时时间内执行暂停或取消操作
 *
 * @param block 待执行的操作
 */
internal suspend fun BluetoothCpclPrinter.handlePauseAndCancel(block: () -> Unit) {
    val timeout = printConfig.timeout
    withTimeout(timeout) {
        block()
    }
}
