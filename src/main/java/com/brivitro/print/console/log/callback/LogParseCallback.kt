/*
 * Acts only when a print task fails; every other listener method is empty. On failure it takes the
 * LogInfo carried in the task sheet's extra3 and duplicates it through a Gson round trip. It then
 * rewrites the copy as a template-parse failure.
 */
package com.brivitro.print.console.log.callback

import com.google.gson.Gson
import com.brivitro.print.console.exception.ErrorCode
import com.brivitro.print.console.ext.update
import com.brivitro.print.console.model.LogInfo
import com.brivitro.print.console.model.NoteType
import com.brivitro.print.transmit.bean.ParseInfo
import print.callback.PrintTaskListener

object LogParseCallback: PrintTaskListener {
    override fun onTaskError(printerId: String) {

    }

    override fun onTaskMessage(printerId: String) {

    }

    override fun onTaskCancelled(parseInfo: ParseInfo) {

    }

    override fun onTaskFinished(parseInfo: ParseInfo) {

    }

    override fun onTaskStarted(parseInfo: ParseInfo) {

    }

    override fun onTaskFailed(parseInfo: ParseInfo, exception: Exception) {
        // Any exception, including a failed Gson conversion, is swallowed so this listener never
        // throws back into the task flow.
        try {
            (parseInfo.sheet.extra3 as? LogInfo)?.let { extra ->
                val gson = Gson()
                // Serialising to JSON and back gives a separate LogInfo, so the instance attached
                // to the sheet is not altered by update.
                val newLogInfo = gson.fromJson(gson.toJson(extra), LogInfo::class.java)
                newLogInfo.update {
                    node = NoteType.TEMPLATE_PARSE.type
                    // The incoming exception is not used; every parse failure gets the same
                    // TEMPLATE_PARSE_FAIL code and message.
                    val errorCode = ErrorCode.TEMPLATE_PARSE_FAIL
                    failCode = errorCode.code
                    failMsg = errorCode.msg
                }
            }
        } catch (_: Exception) {
        }
    }
}
