/*
 * Turns a ConsoleData print request into a SheetList, using the isv code, isv user and template
 * code set earlier through the chained with-methods. buildCommand checks those values and the
 * business order, then builds a ConsoleParse and waits for PrintConsole to return console models.
 * It converts each model to a SheetModel with the isv's fonts and wraps each converted model in a
 * Sheet.
 */
package com.brivitro.print.console.parser

import com.brivitro.print.console.PrintConsole
import com.brivitro.print.console.ext.update
import com.brivitro.print.console.model.ConsoleData
import com.brivitro.print.console.model.ConsoleParse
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
 * ConsoleData 打印数据转换为 SheetList 的解析器
 *
 */
internal class ConsolePrintDataParser : CommandBuilder<ConsoleData> {
    private var isvUser: String? = null
    /**
     * Starts blank, so buildCommand throws until withIsvCode supplies a non-blank value;
     * templateCode below follows the same rule.
     */
    private var isvCode: String = ""
    private var templateCode: String = ""


    /**
     * Blocks the calling thread with runBlocking until parsing finishes. The checks run before the
     * printer is touched, so a blank isv code, template code or business order throws
     * IllegalArgumentException with no printer setter called.
     */
    override fun buildCommand(data: ConsoleData, printer: BluetoothCpclPrinter?): SheetList {
        return runBlocking {
            if (isvCode.isBlank()) {
                throw IllegalArgumentException("The lack of isv code")
            }
            if (templateCode.isBlank()) {
                throw IllegalArgumentException("The lack of the template code")
            }
            if (data.businessOrder.isBlank()) {
                throw IllegalArgumentException("The ConsoleData class lacks a businessOrder field and cannot be empty")
            }
            // A null printer skips both setters and is passed on as null to parseWithPrinter.
            printer?.setIsvCode(isvCode)
            printer?.setTemplateCode(templateCode)

            val parse = ConsoleParse(
                isvCode = isvCode,
                templateCode = templateCode,
                businessData = data.sourceData,
                businessOrder = data.businessOrder,
                isvUser = isvUser,
                customData = data.customData,
            )
            val consoleData = arrayListOf<ConsoleModel>()
            // join waits for the returned job, so consoleData holds every model the callback added
            // before conversion starts.
            PrintConsole.instance
                .parseWithPrinter(printer, parse) { consoleData.addAll(it) }
                .join()
            val consoleSheetModelList = arrayListOf<SheetModel>().apply sheets@{
                consoleData.forEach {
                    // If a model's conversion throws, that model is left out and a
                    // TEMPLATE_PARSE_FAIL note is made, but the other models still convert. The
                    // result can therefore hold fewer sheets than there were models, or none at
                    // all.
                    try {
                        it.toSheetModel().apply {
                            fontTypeface = PrintConsole.instance.getSecondaryFont(isvCode)
                            boldFontTypeface = PrintConsole.instance.getFont(isvCode)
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
            // Each call gets a fresh random list id, and each sheet gets its own log record built
            // from the same parse.
            return@runBlocking SheetList(UUID.randomUUID().toString(), consoleSheetModelList.map { sm ->
                Sheet(
                    sm,
                    data.sourceData,
                    data.businessOrder,
                    parse.toLogInfo(NoteType.PRINT.type)
                )
            })
        }
    }

    /**
     * 填入 isvCode
     *
     * @param isvCode 申请对接的 isv 代码
     */
    fun withIsvCode(isvCode: String): ConsolePrintDataParser {
        // Values stay on the instance, so a reused parser keeps them for later builds until they
        // are replaced.
        this.isvCode = isvCode
        return this
    }

    /**
     * 填入 isv 用户
     *
     * @param isvUser isv 用户
     */
    fun withIsvUser(isvUser: String?): ConsolePrintDataParser {
        this.isvUser = isvUser
        return this
    }

    /**
     * 填入 templateCode
     *
     * @param templateCode 模版编码
     */
    fun withTemplateCode(templateCode: String): ConsolePrintDataParser {
        this.templateCode = templateCode
        return this
    }
}
