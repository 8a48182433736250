package com.brivitro.print.console.model

/**
 * 控制台日志上报结果
 */
data class ConsoleLogResult(
    val successNum: Int, //成功数量
    val failNum: Int//失败数量
)
