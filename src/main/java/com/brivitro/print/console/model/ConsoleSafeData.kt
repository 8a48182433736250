package com.brivitro.print.console.model

/**
 * 控制台数据
 */
data class ConsoleSafeData @JvmOverloads constructor(
    var isvCode: String,
    var templateCode: String,
    //业务数据
    var sourceData: String,
    //业务单号
    val businessOrder: String,
    //isv用户
    val isvUser: String? = null,
    //定制标签
    val customData: String? = null
)
