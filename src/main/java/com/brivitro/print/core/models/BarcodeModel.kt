/*
 * Holds a one-dimensional barcode for printing. Several constructor arguments are kept under other
 * names: barcode as data, type as barcodeType, widthToNarrowRatio as ratio, scale as widthRatio
 * and alignment as alignmentNew.
 */
package com.brivitro.print.core.models

import androidx.annotation.Keep

/**
 * A one-dimensional barcode at point; scale is the narrow bar width (CPCL "width"), widthToNarrowRatio
 * the wide-to-narrow ratio.
 */
@Keep
class BarcodeModel(
    point: Point,
    barcode: String,
    type: OneBarcodeType,
    widthToNarrowRatio: BarcodeWidthToNarrowRatio,
    val width: Int,
    val height: Int,
    scale: Int,
    alignment: AlignmentNew,
    val typesetting: Typesetting
) : BaseModel(point) {
    val data: String = barcode
    val barcodeType: OneBarcodeType = type
    val ratio: BarcodeWidthToNarrowRatio = widthToNarrowRatio
    val widthRatio: Int = scale
    val alignmentNew: AlignmentNew = alignment
}
