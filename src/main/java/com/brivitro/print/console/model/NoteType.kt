/*
 * Assigns each logging stage the integer stored in the log node, with 0 for an unknown stage.
 */
package com.brivitro.print.console.model

/**
 * 日志节点类型，写入 [LogInfo.node]
 */
enum class NoteType(val type: Int) {
    ISV(1),
    TEMPLATE_GET(2),
    TEMPLATE_PARSE(3),
    JS(4),
    PRINT(5),
    UNKNOWN(0)
}
