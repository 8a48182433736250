/*
 * Reports a print failure with a printer id, an error code and a message, which is also passed to
 * Exception as its message. The progress counters, identifier, name, sheet and command are mutable
 * and start empty or zero, so whoever throws or catches the exception fills them in after
 * construction.
 */
package com.brivitro.print.transmit.exception

import com.brivitro.print.transmit.bean.Sheet

/**
 * 打印异常
 */
open class PrintException(
    /**
     * 打印机id
     */
    val printerId: String,
    /**
     * 错误码
     * 参考 companion 中的 ERROR_ 常量
     */
    val code: Int,
    /**
     * 错误信息
     */
    val msg: String
) : Exception(msg) {

    // 当前数据在任务组中的索引
    var identifier: Any? = null

    // 当前物理发送包，都标识成功，即为单个物品已完成打印
    var currentAnySuccess = 0

    // 当前物理发送包的数量
    var currentAnyTotalNum = 0

    // 当前任务的数量（结合当前物理发送包确定是否为最后一个包，全部打印成功）
    var totalNum = 0

    // 当前任务已完成的数量（结合当前打印成功才是完成）
    var successNum = 0

    // 当前任务组中已成功的物理发送包数量
    var allAnySuccessNum = 0

    // 当前任务组中总的物理发送包数量
    var allAnyTotalNum = 0

    // 标签页名称
    var name: String? = null

    /**
     * Stays null unless a caller assigns the sheet involved in the failure.
     */
    var sheet: Sheet? = null

    /**
     * Defaults to an empty array rather than null, so readers can check its size without a null
     * check.
     */
    var command: ByteArray = byteArrayOf()

    /**
     * The codes run from -1 to -7, but the constructor never checks code against them, so any Int
     * can be stored.
     */
    companion object {

        /**
         * 断开连接
         */
        const val ERROR_DISCONNECT = -1

        /**
         * 开盖
         */
        const val ERROR_OPENED_LID = -2

        /**
         * 缺纸
         */
        const val ERROR_LACK_PAPER = -3

        /**
         * 过热
         */
        const val ERROR_SUPERHEAT = -4

        /**
         * 电量低
         */
        const val ERROR_LOW_BATTERY = -5

        /**
         * 正在打印
         */
        const val ERROR_PRINTING = -6

        /**
         * 未知错误
         */
        const val ERROR_UNKNOWN = -7
    }
}
