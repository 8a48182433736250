/*
 * Turns sheet events into CPCL command bytes: beginSheet emits a header carrying the page height
 * and width, recordModel hands each model to CpclSerializer, and finishSheet emits the FORM and
 * PRINT closing lines. PrinterState.isDeviceSupported() picks CRLF or LF line endings.
 */
package com.brivitro.print.core.parser.cpcl

import app.print.sheet.SheetRecorder
import com.brivitro.print.core.PrinterState
import com.brivitro.print.core.models.BaseModel
import com.brivitro.print.core.models.SheetExtrasModel
import com.brivitro.print.core.models.cpcl.CpclSerializer
import java.io.IOException

object CpclParser : SheetRecorder<ByteArray> {

    override fun finishSheet(sheetExtrasModel: SheetExtrasModel, other: Any?): ByteArray {
        // Both branches send the same two commands; only the line terminator differs.
        return if (PrinterState.isDeviceSupported()) "FORM\r\nPRINT\r\n".toByteArray() else "FORM\nPRINT\n".toByteArray()
    }

    override fun beginSheet(
        pageWidth: Int,
        pageHeight: Int,
        sheetExtrasModel: SheetExtrasModel,
        other: Any?
    ): ByteArray {
        // For pageWidth 576 and pageHeight 300, the first line ends in "300 1" and the second
        // reads "PAGE-WIDTH 576".
        return if (PrinterState.isDeviceSupported()) {
            "! 0 200 200 $pageHeight 1\r\nPAGE-WIDTH $pageWidth\r\nGAP-SENSE\r\n".toByteArray()
        } else {
            "! 0 200 200 $pageHeight 1\nPAGE-WIDTH $pageWidth\nGAP-SENSE\n".toByteArray()
        }
    }

    @Throws(IOException::class)
    override fun recordModel(
        pageWidth: Int,
        pageHeight: Int,
        model: BaseModel,
        sheetExtrasModel: SheetExtrasModel,
        other: Any?
    ): ByteArray {
        return CpclSerializer.writeData(model, pageWidth, pageHeight, sheetExtrasModel)
    }

}
