/*
 * Wraps one PrintSheet with an identifier, an index and a total count.
 */
package com.brivitro.print.transmit.bean

data class PrintDataInfo(
    val identifier: Any,
    val currentAnyTotalNum: Int,
    val currentAnyIndex: Int,
    val data: PrintSheet
)
