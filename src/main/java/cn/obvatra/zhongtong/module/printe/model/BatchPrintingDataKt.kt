/*
 * Builds batch-print rows from express orders and labels their product type. newPrintedData marks
 * an order as printed, so its `canPrint` is false. newToBePrintedData derives printability, the
 * refusal message and the type from trade status codes, `orderType` and `partnerId`.
 */
@file:JvmName("BatchPrintingDataKt")

package cn.obvatra.zhongtong.module.printe.model

import cn.obvatra.zhongtong.module.query.model.resp.SendExpressResp

val BatchPrintingData.displayedProductName: String
    get() = with(data) {
        // The partner check takes precedence, so a starunion order with a type-6 value-added
        // service still gets the first label.
        if (partnerId?.contains("starunion") == true) {
            return@with "星联时效件"
        }
        if (vasResults?.any { it.type == 6 } == true) {
            return@with "尊享VIP件"
        }
        "普通标准件"
    }

fun SendExpressResp.newPrintedData(): BatchPrintingData {
    return BatchPrintingData(printed = true, type = toType(), data = this)
}

/**
 * By default both print types are selectable; callers pass a narrower set to lock rows of other
 * types.
 */
fun SendExpressResp.newToBePrintedData(vararg canSelectType: PrintType = arrayOf(PrintType.StarUnion, PrintType.Ordinary)): BatchPrintingData {
    return BatchPrintingData(
        printed = false,
        _canPrint = toCanPrint(),
        _canSelect = toType() in canSelectType,
        selected = false,
        open = false,
        type = toType(),
        canNotPrintMessage = toCanNotPrintMessage(),
        data = this
    )
}

/**
 * 是否可以打印
 */
private fun SendExpressResp.toCanPrint(): Boolean {
    // A status code of 10 or 99 blocks printing regardless of `orderType`.
    if (tradeBases?.any { it.tradeStatusCode == 10 || it.tradeStatusCode == 99 } == true) {
        return false
    }
    return orderType != 102 && orderType != 100
}

/**
 * 此订单为什么不允许打印
 */
private fun SendExpressResp.toCanNotPrintMessage(): String {
    // Mirrors the checks in toCanPrint in the same order, so the message is empty exactly when the
    // order is printable.
    if (tradeBases?.any { it.tradeStatusCode == 10 || it.tradeStatusCode == 99 } == true) {
        return "订单已预付运费，不支持自主打印"
    }
    return when (orderType) {
        102 -> "订单已分到菜鸟裹裹，不支持自主打印"
        100 -> "订单已预约上门取件，不支持自主打印"
        else -> ""
    }
}

/**
 * 将不同数据类型转换为item数据类型
 */
private fun SendExpressResp.toType(): PrintType {
    // Uses the same `partnerId` test as displayedProductName, so type and label agree.
    return if (partnerId?.contains("starunion") == true) {
        PrintType.StarUnion
    }else {
        PrintType.Ordinary
    }
}
