/*
 * Turns page models into CPCL command text and bytes. writeData is the byte entry point: an
 * ImageModel supplies its own bytes, and every other model goes through toCpclByteArray and
 * toCpcl. toCpcl dispatches on the model type and encodes the result with
 * sheetExtrasModel.charset. alignmentCommand and endAlignmentCommand are called by element
 * serializers such as BarcodeCpcl, before and after a command, to set justification and then
 * restore LEFT. Every line ending is CRLF or LF depending on PrinterState.isDeviceSupported().
 */
package com.brivitro.print.core.models.cpcl

import com.brivitro.print.core.PrinterState
import com.brivitro.print.core.models.AlignmentNew
import com.brivitro.print.core.models.BarcodeModel
import com.brivitro.print.core.models.BaseModel
import com.brivitro.print.core.models.BoxModel
import com.brivitro.print.core.models.ImageModel
import com.brivitro.print.core.models.LineModel
import com.brivitro.print.core.models.QRCodeModel
import com.brivitro.print.core.models.SheetExtrasModel
import com.brivitro.print.core.models.TextModel
import com.brivitro.print.core.models.utlis.TextInverseModel
import java.io.IOException

object CpclSerializer {

    /**
     * Returns the justification line to emit before an element. None gives an empty string, so no
     * justification is sent, and Start alignments give LEFT.
     */
    fun alignmentCommand(align: AlignmentNew, model: BaseModel): String =
        if (PrinterState.isDeviceSupported()) {
            when (align) {
                AlignmentNew.None -> ""
                AlignmentNew.TopStart,
                AlignmentNew.CenterStart,
                AlignmentNew.BottomStart
                -> "LEFT\r\n"

                // Only models other than text and barcodes get CENTER. BarcodeCpcl has already
                // added the centering offset to x, so a printer-side CENTER would shift it a
                // second time.
                AlignmentNew.TopCenter,
                AlignmentNew.CenterCenter,
                AlignmentNew.BottomCenter
                ->
                    if (model is TextModel || model is BarcodeModel) {
                        "LEFT\r\n"
                    } else {
                        "CENTER\r\n"
                    }

                // Text and barcodes are kept LEFT at end alignment, since BarcodeCpcl already
                // offsets x for the end.
                AlignmentNew.TopEnd,
                AlignmentNew.CenterEnd,
                AlignmentNew.BottomEnd
                ->
                    if (model is TextModel || model is BarcodeModel) {
                        "LEFT\r\n"
                    } else {
                        "RIGHT\r\n"
                    }
            }
        } else {
            // Mirrors the CRLF branch case for case, only with LF endings, so any change must be
            // made in both branches.
            when (align) {
                AlignmentNew.None -> ""
                AlignmentNew.TopStart,
                AlignmentNew.CenterStart,
                AlignmentNew.BottomStart
                -> "LEFT\n"

                AlignmentNew.TopCenter,
                AlignmentNew.CenterCenter,
                AlignmentNew.BottomCenter
                ->
                    if (model is TextModel || model is BarcodeModel) {
                        "LEFT\n"
                    } else {
                        "CENTER\n"
                    }

                AlignmentNew.TopEnd,
                AlignmentNew.CenterEnd,
                AlignmentNew.BottomEnd
                ->
                    if (model is TextModel || model is BarcodeModel) {
                        "LEFT\n"
                    } else {
                        "RIGHT\n"
                    }
            }
        }

    /**
     * Resets justification after an element so that later commands start from LEFT. It depends
     * only on align, so centered or end-aligned text and barcodes also get a LEFT even though
     * their prefix was already LEFT.
     */
    fun endAlignmentCommand(align: AlignmentNew): String =
        if (PrinterState.isDeviceSupported()) {
            when (align) {
                AlignmentNew.None,
                AlignmentNew.TopStart,
                AlignmentNew.CenterStart,
                AlignmentNew.BottomStart
                -> ""

                AlignmentNew.TopCenter,
                AlignmentNew.CenterCenter,
                AlignmentNew.BottomCenter,
                AlignmentNew.TopEnd,
                AlignmentNew.CenterEnd,
                AlignmentNew.BottomEnd
                -> "LEFT\r\n"
            }
        } else {
            when (align) {
                AlignmentNew.None,
                AlignmentNew.TopStart,
                AlignmentNew.CenterStart,
                AlignmentNew.BottomStart
                -> ""

                AlignmentNew.TopCenter,
                AlignmentNew.CenterCenter,
                AlignmentNew.BottomCenter,
                AlignmentNew.TopEnd,
                AlignmentNew.CenterEnd,
                AlignmentNew.BottomEnd
                -> "LEFT\n"
            }
        }

    /**
     * Unknown model types, including ImageModel, yield an empty string. That is why writeData
     * routes images separately. Only barcodes and text receive pageWidth, and only text receives
     * the sheet extras.
     */
    fun toCpcl(
        baseModel: BaseModel,
        pageWidth: Int,
        sheetExtrasModel: SheetExtrasModel
    ): String =
        when (baseModel) {
            is LineModel -> baseModel.toCpcl()
            is BoxModel -> BoxCpcl.toCpcl(baseModel)
            is BarcodeModel -> BarcodeCpcl.toCpcl(baseModel, pageWidth)
            is TextModel -> baseModel.toCpcl(pageWidth, sheetExtrasModel)
            is QRCodeModel -> baseModel.toCpcl()
            is TextInverseModel -> baseModel.toCpcl()
            else -> ""
        }

    /**
     * Encodes the command text with the sheet's charset, so non-ASCII text depends on that
     * setting. An unhandled model gives an empty array.
     */
    fun toCpclByteArray(
        baseModel: BaseModel,
        pageWidth: Int,
        pageHeight: Int,
        sheetExtrasModel: SheetExtrasModel
    ): ByteArray {
        val s = toCpcl(baseModel, pageWidth, sheetExtrasModel)
        return s.toByteArray(sheetExtrasModel.charset)
    }

    /**
     * Declares IOException for Java callers. The image branch bypasses the charset encoding
     * entirely.
     */
    @Throws(IOException::class)
    fun writeData(
        model: BaseModel,
        pageWidth: Int,
        pageHeight: Int,
        sheetExtrasModel: SheetExtrasModel
    ): ByteArray =
        if (model is ImageModel) {
            model.toCpclByteArray()
        } else {
            toCpclByteArray(model, pageWidth, pageHeight, sheetExtrasModel)
        }
}
