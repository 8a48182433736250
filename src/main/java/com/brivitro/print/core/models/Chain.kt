/*
 * Immutable bundle of the page size, the printing and formatting models, and an untyped extra
 * value.
 */
package com.brivitro.print.core.models

import androidx.annotation.Keep

@Keep
data class Chain(
    // 页面宽度
    val pageWidth: Int,
    // 页面高度
    val pageHeight: Int,
    // 进行实际打印的Model
    val baseModel: BaseModel,
    // 格式化的Model
    val sheetExtrasModel: SheetExtrasModel,
    // 其他数据，自定义
    val other: Any?
)
