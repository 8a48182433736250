package com.brivitro.print.transmit.bean

/**
 * 打印数据
 */
data class ParseInfo(val printerId: String, val identifier: Any, val sheet: Sheet)
