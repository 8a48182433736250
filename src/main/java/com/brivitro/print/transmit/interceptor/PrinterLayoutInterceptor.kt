/*
 * Repositions each element for a given manufacturer and printer model, and tags it with that
 * model's rendering types. The element is first shifted up by a device offset, clamped so it does
 * not land below bottomMargin. Text, inverse text and images are then given the model's
 * font-parse, inverse and image types. Finally, on pages narrower than BasePrinter.MIN_WIDTH, the
 * element is shifted right according to the sheet's alignment. The types and the slicing flag are
 * read once at construction. The vertical offset and margin are read on the first intercept from
 * that chain's page height and then reused for every later element on this instance.
 */
package com.brivitro.print.transmit.interceptor

import com.brivitro.print.core.interceptor.chain.Chain
import com.brivitro.print.core.models.BaseModel
import com.brivitro.print.core.models.BoxModel
import com.brivitro.print.core.models.ImageModel
import com.brivitro.print.core.models.ImageType
import com.brivitro.print.core.models.LineModel
import com.brivitro.print.core.models.SheetExtrasModel
import com.brivitro.print.core.models.TextFontParseType
import com.brivitro.print.core.models.TextInverseType
import com.brivitro.print.core.models.TextModel
import com.brivitro.print.core.models.utlis.TextInverseModel
import com.brivitro.print.core.printer.BasePrinter
import com.brivitro.print.core.printer.device.PrinterManufacturer
import com.brivitro.print.core.printer.device.PrinterModel
import com.brivitro.print.core.printer.device.parseFontType
import com.brivitro.print.core.printer.device.parseImageType
import com.brivitro.print.core.printer.device.parseInverseType
import com.brivitro.print.core.printer.device.parseOffsetY
import com.brivitro.print.core.printer.device.parseImageSlice
import com.brivitro.print.core.printer.device.parseTopY
import print.interceptor.PrintInterceptor

class PrinterLayoutInterceptor(
    private val printerManufacturer: PrinterManufacturer,
    private val printerModel: PrinterModel
) :
    PrintInterceptor {

    /**
     * 等同于纵向偏移
     */
    private var topOffset = 0

    /**
     * 点的最小距离，纵向
     */
    private var minTop = 0

    /**
     * 偏移后纵向坐标的最小值
     */
    private var bottomMargin = 0

    /**
     * These defaults are overwritten in init from printerModel and printerManufacturer.
     */
    private var parseType: TextFontParseType = TextFontParseType.Type1
    private var inverseType: TextInverseType = TextInverseType.Type1
    private var imageType: ImageType = ImageType.CG
    private var sliceEnabled = true
    /**
     * Guards the one-time read of topOffset and bottomMargin; after the first call a different
     * page height no longer changes the offset.
     */
    private var initialized = false

    init {
        parseType = printerModel.parseFontType
        inverseType = printerModel.parseInverseType
        imageType = printerModel.parseImageType
        sliceEnabled = printerManufacturer.parseImageSlice
    }

    /**
     * 页宽小于608时，按对齐方式横向平移（1：居中，2：靠右）
     */
    private fun shiftHorizontal(baseModel: BaseModel, pageWidth: Int, alignType: Int) {
        // With MIN_WIDTH 608 and a page width of 400, centering moves x by 104 and right alignment
        // moves it by 208. Wider pages and any other alignType are not moved.
        if (pageWidth < BasePrinter.MIN_WIDTH) {
            when (alignType) {
                SheetExtrasModel.ALIGN_CENTER -> {
                    val moveX = (BasePrinter.MIN_WIDTH - pageWidth) / 2
                    baseModel.point.x += moveX
                    if (baseModel is LineModel) {
                        baseModel.endPoint.x += moveX
                    } else if (baseModel is BoxModel) {
                        baseModel.endPoint.x += moveX
                    } else if (baseModel is TextInverseModel) {
                        baseModel.endPoint.x += moveX
                    } else if (baseModel is TextModel) {
                        // A TextModel has no end point, so only its optional rect's origin moves
                        // with it.
                        if (baseModel.rect != null) {
                            baseModel.rect!!.point.x += moveX
                        }
                    }
                }

                SheetExtrasModel.ALIGN_RIGHT -> {
                    val moveX = BasePrinter.MIN_WIDTH - pageWidth
                    baseModel.point.x += moveX
                    if (baseModel is LineModel) {
                        baseModel.endPoint.x += moveX
                    } else if (baseModel is BoxModel) {
                        baseModel.endPoint.x += moveX
                    } else if (baseModel is TextInverseModel) {
                        baseModel.endPoint.x += moveX
                    } else if (baseModel is TextModel) {
                        if (baseModel.rect != null) {
                            baseModel.rect!!.point.x += moveX
                        }
                    }
                }
                else -> {}
            }
        }
    }

    /**
     * 纵向平移
     */
    private fun shiftVertical(baseModel: BaseModel) {
        // Example with topOffset 20 and bottomMargin 8: a point at y 100 moves to 80. A point at y
        // 5 first gets moveY 5, since 5 minus 20 is below minTop 0. Then 5 minus 5 is below 8, so
        // moveY becomes -3 and the point ends at 8.
        var moveY = topOffset
        // 录入的点 减去偏移量 小于最小的点，则移动的点=录入的点
        if (baseModel.point.y - moveY < minTop) {
            moveY = baseModel.point.y
        }

        // 录入的点 减去偏移量 小于bottomMargin时，保证移动后的点等于bottomMargin
        if (baseModel.point.y - moveY < bottomMargin) {
            // moveY can go negative here, which moves the element down so that it sits exactly at
            // bottomMargin.
            moveY = baseModel.point.y - bottomMargin
        }

        // 点的高度 - 移动的高度
        baseModel.point.y -= moveY

        // End points are shifted by the same moveY so lines, boxes and inverse areas keep their
        // height.
        if (baseModel is LineModel) {
            baseModel.endPoint.y -= moveY
        } else if (baseModel is BoxModel) {
            baseModel.endPoint.y -= moveY
        } else if (baseModel is TextInverseModel) {
            baseModel.endPoint.y -= moveY
        } else if (baseModel is TextModel) {
            if (baseModel.rect != null) {
                baseModel.rect!!.point.y -= moveY
            }
        }
    }

    override fun intercept(chain: Chain): BaseModel {
        if (!initialized) {
            initialized = true
            // The offset depends on the page height of whichever chain arrives first.
            topOffset = printerManufacturer.parseOffsetY(chain.pageHeight, printerModel)
            this.bottomMargin = printerManufacturer.parseTopY(printerModel)
        }

        val baseModel = chain.baseModel
        // 纵向的偏移量
        shiftVertical(baseModel)
        // The vertical shift runs before tagging and the horizontal shift after it. The same
        // instance is mutated and returned each time.
        if (baseModel is TextModel) {
            baseModel.parseType = parseType
            baseModel.textInverseType = inverseType
        } else if (baseModel is TextInverseModel) {
            baseModel.textInverseType = inverseType
        } else if (baseModel is ImageModel) {
            baseModel.imageType = imageType
            // Slice settings of 24 are applied only when the manufacturer enables slicing;
            // otherwise the image's own values stay.
            if (sliceEnabled) {
                baseModel.sliceLine = 24
                baseModel.sliceWhiteSize = 24
            }
        }

        val sheetExtrasModel = chain.sheetExtrasModel
        // 横向偏移量
        shiftHorizontal(
            baseModel,
            chain.pageWidth,
            sheetExtrasModel.alignType
        )
        return baseModel
    }

}
