/*
 * Immutable bundle of page width and height, a BaseModel, a SheetExtrasModel and an untyped extra
 * value, compared by value as a data class.
 */
package com.brivitro.print.core.interceptor.chain

import androidx.annotation.Keep

import com.brivitro.print.core.models.BaseModel
import com.brivitro.print.core.models.SheetExtrasModel

@Keep
data class Chain(
    val pageWidth: Int,
    val pageHeight: Int,
    val baseModel: BaseModel,
    val sheetExtrasModel: SheetExtrasModel,
    val other:Any?
)
