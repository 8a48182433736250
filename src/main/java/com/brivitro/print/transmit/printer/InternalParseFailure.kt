package com.brivitro.print.transmit.printer

import com.brivitro.print.transmit.bean.ParseInfo

/**
 * 分解任务失败
 *
 * @param parseInfo 待操作的任务
 * @param e [Exception]
 */
internal suspend fun BluetoothCpclPrinter.internalParseFailure(
    parseInfo: ParseInfo,
    e: Exception
) {
    //通知分解回调
    printConfig.parseCallback?.onTaskFailed(parseInfo, e)
    //通知其他回调
    getOtherPrintListeners().forEach { it.onTaskFailed(parseInfo, e) }
}
