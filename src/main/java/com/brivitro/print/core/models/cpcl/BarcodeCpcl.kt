/*
 * Builds the single CPCL barcode command for a BarcodeModel. toCpcl first estimates the printed
 * width in dots from the encoded data length and widthRatio, then places the barcode: horizontal
 * barcodes get their x shifted inside the page or model width, and vertical ones get their y
 * shifted instead. The command is wrapped between CpclSerializer's alignment prefix and reset
 * line. It ends in CRLF when PrinterState reports a supported device, otherwise LF.
 */
package com.brivitro.print.core.models.cpcl

import com.brivitro.print.core.PrinterState
import com.brivitro.print.core.models.AlignmentNew
import com.brivitro.print.core.models.BarcodeModel
import com.brivitro.print.core.models.OneBarcodeType
import com.brivitro.print.core.models.Typesetting
import com.brivitro.print.core.models.image.encodedLength

object BarcodeCpcl {

    /**
     * Symbology token written after the B or VB keyword; the when has no else, so a new
     * OneBarcodeType will not compile until it is mapped here.
     */
    private fun barcodeTypeCode(barcode: BarcodeModel): String =
        when (barcode.barcodeType) {
            OneBarcodeType.Code128 -> "128"
            OneBarcodeType.Code39 -> "39"
            OneBarcodeType.Code93 -> "93"
            OneBarcodeType.UPCA -> "UPCA"
            OneBarcodeType.UPCE -> "UPCE"
            OneBarcodeType.EAN13 -> "EAN13"
            OneBarcodeType.EAN8 -> "EAN8"
            OneBarcodeType.CODABAR -> "CODABAR"
            OneBarcodeType.I2OF5 -> "I2OF5"
        }

    /**
     * B selects the horizontal barcode command and VB the rotated vertical one, matching the axis
     * that toCpcl offsets.
     */
    private fun typesettingCode(barcode: BarcodeModel): String =
        when (barcode.typesetting) {
            Typesetting.Horizontal -> "B"
            Typesetting.Vertical -> "VB"
        }

    fun toCpcl(barcode: BarcodeModel, pageWidth: Int): String {
        // Estimated width: for example, an encodedLength of 20 with widthRatio 2 gives 20 * 3 = 60
        // dots.
        val barcodeWidth =
            encodedLength(barcode.data) * (barcode.widthRatio + 1)

        var x: Int
        var y: Int

        when (barcode.typesetting) {
            Typesetting.Horizontal -> {
                // Alignment happens inside span, which is pageWidth unless the model's own width
                // is wider than the barcode. For example, pageWidth 576, width 400 and
                // barcodeWidth 60 give span 400.
                var span = pageWidth
                if (barcode.width > barcodeWidth) {
                    span = barcode.width
                }
                x = when (barcode.alignmentNew) {
                    AlignmentNew.None,
                    AlignmentNew.TopStart,
                    AlignmentNew.CenterStart,
                    AlignmentNew.BottomStart,
                        -> barcode.point.x

                    // With span 400, barcodeWidth 60 and point.x 10, x = (400 - 60) / 2 + 10 =
                    // 180.
                    AlignmentNew.TopCenter,
                    AlignmentNew.CenterCenter,
                    AlignmentNew.BottomCenter,
                        -> (span - barcodeWidth) / 2 + barcode.point.x

                    // With the same numbers, x = 400 + 10 - 60 = 350, so the right edge sits at
                    // span plus the offset.
                    AlignmentNew.TopEnd,
                    AlignmentNew.CenterEnd,
                    AlignmentNew.BottomEnd,
                        -> span + barcode.point.x - barcodeWidth
                }
                y = barcode.point.y
            }

            // A vertical barcode keeps x and moves y up by half or all of the slack between width
            // and barcodeWidth. There is no move when width is not larger, because pageWidth is
            // not used on this axis.
            Typesetting.Vertical -> {
                x = barcode.point.x
                y = when (barcode.alignmentNew) {
                    AlignmentNew.None,
                    AlignmentNew.TopStart,
                    AlignmentNew.CenterStart,
                    AlignmentNew.BottomStart,
                        -> barcode.point.y

                    // For width 400, barcodeWidth 60 and point.y 500, y = 500 - 170 = 330.
                    AlignmentNew.TopCenter,
                    AlignmentNew.CenterCenter,
                    AlignmentNew.BottomCenter,
                        -> {
                        if (barcode.width > barcodeWidth) {
                            barcode.point.y - (barcode.width - barcodeWidth) / 2
                        } else {
                            barcode.point.y
                        }
                    }

                    // For the same numbers, y = 500 - 340 = 160.
                    AlignmentNew.TopEnd,
                    AlignmentNew.CenterEnd,
                    AlignmentNew.BottomEnd,
                        -> {
                        if (barcode.width > barcodeWidth) {
                            barcode.point.y - (barcode.width - barcodeWidth)
                        } else {
                            barcode.point.y
                        }
                    }
                }
            }
        }

        // Field order is keyword, type, widthRatio, ratio.type, height, x, y, data. The two
        // branches differ only in the line ending.
        return if (PrinterState.isDeviceSupported()) {
            CpclSerializer.alignmentCommand(barcode.alignmentNew, barcode) +
                typesettingCode(barcode) + " " + barcodeTypeCode(barcode) + " " +
                barcode.widthRatio + " " + barcode.ratio.type + " " + barcode.height + " " +
                x + " " + y + " " + barcode.data + "\r\n" +
                CpclSerializer.endAlignmentCommand(barcode.alignmentNew)
        } else {
            CpclSerializer.alignmentCommand(barcode.alignmentNew, barcode) +
                typesettingCode(barcode) + " " + barcodeTypeCode(barcode) + " " +
                barcode.widthRatio + " " + barcode.ratio.type + " " + barcode.height + " " +
                x + " " + y + " " + barcode.data + "\n" +
                CpclSerializer.endAlignmentCommand(barcode.alignmentNew)
        }
    }
}
