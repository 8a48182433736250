package com.brivitro.print.console.model

/**
 * 控制台数据
 */
data class ConsoleData @JvmOverloads constructor(
    //业务数据
    var sourceData: String,
    //业务单号
    val businessOrder: String,
    //定制标签
    val customData: String? = null
)
