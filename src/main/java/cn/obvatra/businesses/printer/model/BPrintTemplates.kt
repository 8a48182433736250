/*
 * Maps the four template type codes to display labels and builds default templates with both flags
 * false.
 */
package cn.obvatra.businesses.printer.model

const val TYPE_ONE = 1
const val TYPE_TWO = 2
const val TYPE_THREE = 3
const val TYPE_FOUR = 4

/**
 * Any code outside one to four yields an empty label.
 */
fun templateName(type: Int): String {
    return when (type) {
        TYPE_ONE -> "76*130mm 一联单"
        TYPE_TWO -> "100*180mm 二联单"
        TYPE_THREE -> "76*203mm 三联单"
        TYPE_FOUR -> "100*180mm 三联单"
        else -> ""
    }
}

fun typeOne() = BPrintTemplate(TYPE_ONE)

fun typeTwo() = BPrintTemplate(TYPE_TWO)

fun typeThree() = BPrintTemplate(TYPE_THREE)

fun typeFour() = BPrintTemplate(TYPE_FOUR)

fun BPrintTemplate.displayName() = templateName(type)
