/*
 * Pairs each console error with a four-digit string code and a description. Codes sharing a
 * leading digit belong together: 1 for unknown and ISV Code, 2 for templates, 3 for scripts and 4
 * for printer states.
 */
package com.brivitro.print.console.exception

/**
 * 控制台错误码：code 写入日志的 failCode，msg 为对应描述
 */
enum class ErrorCode(val code: String, val msg: String) {
    UNKNOWN("1000", "未知异常"),
    ISV_CODE_INVALID("1001", "ISV Code无效"),
    TEMPLATE_GET_FAIL("2001", "模板获取失败"),
    TEMPLATE_INVALID("2002", "模板无效"),
    TEMPLATE_PARSE_FAIL("2003", "模板解析失败"),
    JS_EXECUTE("3001", "脚本执行失败"),
    JS_RETURN("3002", "脚本返回数据异常"),
    JS_TIMEOUT("3003", "脚本执行超时"),
    PRINTER_DISCONNECT("4001", "打印机已断开"),
    PRINTER_LACK_PAPER("4002", "缺纸"),
    PRINTER_OPENED_LID("4003", "开盖"),
    PRINTER_SUPERHEAT("4004", "过热"),
    PRINTER_LOW_BATTERY("4005", "电量低")
}
