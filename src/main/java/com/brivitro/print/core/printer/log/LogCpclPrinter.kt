/*
 * Buffers the CPCL text sent to the printer and exposes it as a string value. sendOutput decodes
 * each chunk with the sheet's charset and appends it to the buffer, except that a chunk containing
 * EG or CG becomes a numbered IMAGE placeholder. beginSheet copies the buffer into content and
 * then empties it, and printPage restarts the image numbering.
 */
package com.brivitro.print.core.printer.log

import android.util.Log
import app.print.cpcl.CpclPrinter
import com.brivitro.print.core.FeatureFlags
import com.brivitro.print.core.PrinterState
import com.brivitro.print.core.ValueHolder
import com.brivitro.print.core.models.SheetExtrasModel

/**
 * @description: cpcl打印记录日志
 */
class LogCpclPrinter : CpclPrinter(), ValueHolder<String?> {

    /**
     * Lazily created; accumulates decoded output between two beginSheet calls.
     */
    private val sb by lazy { StringBuffer() }

    private var content: String? = null
    /**
     * Index used in IMAGE-n placeholders and log tags; reset to 0 by printPage.
     */
    var imageCount = 0

    override fun setValue(newValue: String?) {
        content = newValue
    }

    override fun sendOutput(t: ByteArray, sheetExtrasModel: SheetExtrasModel, extra: Any?) {
        val text = String(t, sheetExtrasModel.charset)
        // 是否是 CPCL 指令流
        val instructionFlow = PrinterState.isDeviceSupported()
        // Taken when PrinterState.isDeviceSupported() is false: chunks are split and placeholders
        // are wrapped with \n here, while the path below uses \r\n.
        if (!instructionFlow && !PrinterState.isDeviceSupported()) {
            if (text.contains("EG") || text.contains("CG")) {
                text.split("\n").forEachIndexed { index, it ->
                    if (FeatureFlags.isEnabled()) {
                        // Logging happens only when FeatureFlags.isEnabled() is true, but the
                        // placeholder is appended either way.
                        Log.d("Print-CPCL IMAGE:", " IMAGE-$imageCount-$index:\n${it}")
                    }
                }
                sb.append("\nIMAGE-$imageCount\n")
                imageCount++
            } else {
                sb.append(text)
            }
            // Returning here stops the \r\n branch below from appending the same chunk a second
            // time.
            return
        }
        if (text.contains("EG") || text.contains("CG")) {
            text.split("\r\n").forEachIndexed { index, it ->
                if (FeatureFlags.isEnabled()) {
                    Log.d("Print-CPCL IMAGE:", " IMAGE-$imageCount-$index:\n${it}")
                }
            }
            sb.append("\r\nIMAGE-$imageCount\r\n")
            imageCount++
        } else {
            sb.append(text)
        }
    }

    override fun printPage(pageWidth: Int, pageHeight: Int, sheetExtrasModel: SheetExtrasModel, extra: Any?) {
        super.printPage(pageWidth, pageHeight, sheetExtrasModel, extra)
        // Reset after super.printPage, so the first image of the next page is numbered IMAGE-0
        // again.
        imageCount = 0
    }

    override fun beginSheet(sheetExtrasModel: SheetExtrasModel, extra: Any?) {
        super.beginSheet(sheetExtrasModel, extra)
        // Snapshot taken before clearing. getValue then returns the output buffered since the
        // previous beginSheet until the next beginSheet replaces it.
        setValue(sb.toString())
        if (sb.isNotEmpty()) {
            sb.delete(0, sb.length)
        }
    }

    override fun getValue(): String? {
        return content
    }
}
