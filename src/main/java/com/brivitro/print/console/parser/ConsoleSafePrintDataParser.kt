/*
 * Turns a ConsoleSafeData print request into a SheetList, using the isv code, template code and
 * isv user carried in the data itself, so the parser keeps no state between calls. buildCommand
 * checks the data and blocks until PrintConsole returns console models. It then converts each
 * model to a SheetModel with the isv's fonts and wraps each one in a Sheet.
 */
package com.brivitro.print.console.parser

import com.brivitro.print.console.PrintConsole
import com.brivitro.print.console.ext.update
import com.brivitro.print.console.model.ConsoleParse
import com.brivitro.print.console.model.ConsoleSafeData
import com.brivitro.print.console.model.NoteType
import com.brivitro.print.console.model.toLogInfo
import com.brivitro.print.console.model.cpcl.ConsoleModel
import com.brivitro.print.console.model.cpcl.toSheetModel
import com.brivitro.print.console.exception.ErrorCode
import com.brivitro.print.core.models.SheetModel
import com.brivitro.print.transmit.bean.Sheet
import com.brivitro.print.transmit.bean.SheetList
import com.brivitro.print.transmit.printer.BluetoothCpclPrinter
import print.command.CommandBuilder
import kotlinx.coroutines.runBlocking
import java.util.UUID

/**
 * ConsoleSafeData 打印数据转换为 SheetList 的解析器
 *
 */
class ConsoleSafePrintDataParser : CommandBuilder<ConsoleSafeData> {

    /**
     * Checks run before anything else, so a blank isv code, template code or business order throws
     * IllegalArgumentException before any printer setter is called.
     */
    override fun buildCommand(data: ConsoleSafeData, printer: BluetoothCpclPrinter?): SheetList {
        return runBlocking {
            if (data.isvCode.isBlank()) {
                throw IllegalArgumentException("The lack of isv code")
            }
            if (data.templateCode.isBlank()) {
                throw IllegalArgumentException("The lack of the template code")
            }
            if (data.businessOrder.isBlank()) {
                throw IllegalArgumentException("The ConsoleSafeData class lacks a businessOrder field and cannot be empty")
            }
            // Skipped when printer is null; the same null still goes to parseWithPrinter.
            printer?.setIsvCode(data.isvCode)
            printer?.setTemplateCode(data.templateCode)

            val parse = ConsoleParse(
                isvCode = data.isvCode,
                templateCode = data.templateCode,
                businessData = data.sourceData,
                businessOrder = data.businessOrder,
                isvUser = data.isvUser,
                customData = data.customData,
            )
            val consoleData = arrayListOf<ConsoleModel>()
            // join blocks until the parse job finishes, so consoleData is complete before the loop
            // reads it.
            PrintConsole.instance
                .parseWithPrinter(printer, parse) { consoleData.addAll(it) }
                .join()
            val consoleSheetModelList = arrayListOf<SheetModel>().apply sheets@{
                consoleData.forEach {
                    // A failing conversion is printed and recorded on a fresh log record as
                    // TEMPLATE_PARSE_FAIL, and that model is dropped while the others continue.
                    // For example, two models with one failure give one sheet.
                    try {
                        it.toSheetModel().apply {
                            this.fontTypeface = PrintConsole.instance.getSecondaryFont(data.isvCode)
                            this.boldFontTypeface = PrintConsole.instance.getFont(data.isvCode)
                            this@sheets.add(this)
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                        parse.toLogInfo(NoteType.PRINT.type).update {
                            failCode = ErrorCode.TEMPLATE_PARSE_FAIL.code
                            failMsg = ErrorCode.TEMPLATE_PARSE_FAIL.msg
                        }
                    }
                }
            }
            // The list id is a new random UUID on each call, and every sheet carries the same
            // source data and business order.
            return@runBlocking SheetList(
                UUID.randomUUID().toString(),
                consoleSheetModelList.map { sm ->
                    Sheet(
                        sm,
                        data.sourceData,
                        data.businessOrder,
                        parse.toLogInfo(NoteType.PRINT.type)
                    )
                })
        }
    }
}
