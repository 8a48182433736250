package com.brivitro.print.transmit.printer

import com.brivitro.print.transmit.bean.ParseInfo

/**
 * 分解任务完成，通知回调
 *
 * @param parseInfo 待操作的任务
 */
internal suspend fun BluetoothCpclPrinter.internalParseSuccess(parseInfo: ParseInfo) {
    //通知分解回调
    printConfig.parseCallback?.onTaskFinished(parseInfo)
    //通知其他回调
    getOtherPrintListeners().forEach { it.onTaskFinished(parseInfo) }
}
