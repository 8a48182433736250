/*
 * Defines the print template type codes and factories that build each template with logo and
 * credentials off. It also holds the label lookup behind PrintTemplate.name.
 */
@file:JvmName("PrintTemplateKt")

package cn.obvatra.zhongtong.module.printe.model

const val ONE_PRINT_TEMPLATE = 1
const val TWO_PRINT_TEMPLATE = 2
const val THREE_PRINT_TEMPLATE = 3
const val THREE_100_PRINT_TEMPLATE = 4

val PrintTemplate.name: String
    get() = getPrintTemplateName(type)

fun onePrintTemplate() = PrintTemplate(ONE_PRINT_TEMPLATE)
fun twoPrintTemplate() = PrintTemplate(TWO_PRINT_TEMPLATE)
fun threePrintTemplate() = PrintTemplate(THREE_PRINT_TEMPLATE)
fun three100PrintTemplate() = PrintTemplate(THREE_100_PRINT_TEMPLATE)

/**
 * Any other type code gives an empty string rather than failing.
 */
fun getPrintTemplateName(type: Int) = when (type) {
    ONE_PRINT_TEMPLATE -> "76*130mm 一联单"
    TWO_PRINT_TEMPLATE -> "100*180mm 二联单"
    THREE_PRINT_TEMPLATE -> "76*203mm 三联单"
    THREE_100_PRINT_TEMPLATE -> "100*180mm 三联单"
    else -> ""
}
