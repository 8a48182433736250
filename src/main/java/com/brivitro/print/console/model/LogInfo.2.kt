package com.brivitro.print.console.model

/**
 * ConsoleParse扩展，生成日志数据
 */
fun ConsoleParse.toLogInfo(node: Int): LogInfo {
    // LogInfo is built from node and isvCode; other fields are copied from this ConsoleParse.
    val logInfo = LogInfo(node, isvCode).apply {
        templateCode = this@toLogInfo.templateCode
        templateVersion = this@toLogInfo.templateVersion
        businessOrder = this@toLogInfo.businessOrder
        // The business data is stored as the ISV source data.
        isvSourceData = businessData
        isvUser = this@toLogInfo.isvUser
    }
    return logInfo
}
