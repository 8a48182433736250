/*
 * Records print outcomes from two listener methods, onPrintError and onPrintSuccess. Each takes
 * the LogInfo attached to the sheet's extra3 and copies it through a Gson round trip. The copy is
 * updated as a PRINT node with the printer id, printer name and the sent command in Base64. Status
 * is 0 on error and 1 on success, and error codes are mapped to printer ErrorCode entries. All
 * other listener methods do nothing.
 */
package com.brivitro.print.console.log.callback

import com.google.gson.Gson
import com.brivitro.print.console.exception.ErrorCode
import com.brivitro.print.console.ext.toBase64String
import com.brivitro.print.console.ext.update
import com.brivitro.print.console.model.LogInfo
import com.brivitro.print.console.model.NoteType
import com.brivitro.print.transmit.bean.print.PrintSuccess
import com.brivitro.print.transmit.exception.PrintException
import print.bean.PrintComplete
import print.bean.PrintSend
import print.callback.PrintEventListener

object LogPrintCallback : PrintEventListener {
    override fun onPrintError(e: PrintException) {
        // Failures while copying or encoding are swallowed, so logging cannot throw out of the
        // print error path.
        try {
            (e.sheet?.extra3 as? LogInfo)?.let { extra ->
                val gson = Gson()
                // The JSON round trip yields a fresh LogInfo, so overwriting fields below leaves
                // the sheet's attached record unchanged.
                val newLogInfo = gson.fromJson(gson.toJson(extra), LogInfo::class.java)
                newLogInfo.update {
                    node = NoteType.PRINT.type
                    status = 0
                    printerMacAddress = e.printerId
                    printerModel = e.name
                    // The raw command bytes are stored as a Base64 string rather than as-is.
                    printCommand = e.command.toBase64String()
                    // Five known printer conditions map to their own ErrorCode; for example
                    // ERROR_LACK_PAPER fills failCode and failMsg from PRINTER_LACK_PAPER.
                    when (e.code) {
                        PrintException.ERROR_LOW_BATTERY -> {
                            val errorCode = ErrorCode.PRINTER_LOW_BATTERY
                            failCode = errorCode.code
                            failMsg = errorCode.msg
                        }

                        PrintException.ERROR_SUPERHEAT -> {
                            val errorCode = ErrorCode.PRINTER_SUPERHEAT
                            failCode = errorCode.code
                            failMsg = errorCode.msg
                        }

                        PrintException.ERROR_LACK_PAPER -> {
                            val errorCode = ErrorCode.PRINTER_LACK_PAPER
                            failCode = errorCode.code
                            failMsg = errorCode.msg
                        }

                        PrintException.ERROR_OPENED_LID -> {
                            val errorCode = ErrorCode.PRINTER_OPENED_LID
                            failCode = errorCode.code
                            failMsg = errorCode.msg
                        }

                        PrintException.ERROR_DISCONNECT -> {
                            val errorCode = ErrorCode.PRINTER_DISCONNECT
                            failCode = errorCode.code
                            failMsg = errorCode.msg
                        }

                        else -> {
                            // 未知异常
                            failCode = ErrorCode.UNKNOWN.code
                            // Unrecognised codes get the generic UNKNOWN code but keep the
                            // exception's own message as failMsg.
                            failMsg = e.msg
                        }
                    }
                }
            }
        } catch (_: Exception) {
        }
    }

    override fun onPrepared(printSend: PrintSend) {

    }

    override fun onResult(printComplete: PrintComplete) {

    }

    override fun onPrintSuccess(printSuccess: PrintSuccess) {
        // Same copy-and-update flow as onPrintError, except sheet is read without a null check and
        // no fail fields are set.
        try {
            (printSuccess.sheet.extra3 as? LogInfo)?.let { extra ->
                val gson = Gson()
                val newLogInfo = gson.fromJson(gson.toJson(extra), LogInfo::class.java)
                newLogInfo.update {
                    node = NoteType.PRINT.type
                    status = 1
                    printerMacAddress = printSuccess.printerId
                    printerModel = printSuccess.name
                    printCommand = printSuccess.command.toBase64String()
                }
            }
        } catch (_: Exception) {
        }
    }

    override fun onEventMessage(id: String) {

    }
}
