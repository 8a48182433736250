/*
 * Runs a template's joined script through its main function with the template content, the
 * business data and optional custom data as JSON, and returns the script's string result. Script
 * calls to client.getTemplate and console.log go to callJava along with the isv code. Failures are
 * reported through notifyExceptionCallbacks instead of being thrown.
 */
package com.brivitro.print.console

import com.google.gson.Gson
import com.brivitro.print.console.database.model.ConsoleTemplate
import com.brivitro.print.console.exception.ErrorCode
import com.brivitro.print.console.exception.JsParseException
import com.brivitro.print.console.js.JsEngine
import com.brivitro.print.console.model.ConsoleCustom
import com.brivitro.print.console.model.ConsoleParse

internal suspend fun PrintConsole.parseScriptBody(consoleParse: ConsoleParse, consoleTemplate: ConsoleTemplate): String? {
    return try {
        val gson = Gson()
        // This stays empty when customData is null or empty, so the script then gets an empty
        // string instead of JSON.
        var customStr = ""
        if (!consoleParse.customData.isNullOrEmpty()) {
            customStr = gson.toJson(ConsoleCustom(consoleParse.customData))
        }
        // A null joinScript throws at the !! and is reported below as JS_EXECUTE.
        val resultStr = JsEngine(true)
            .addMethod("client", "getTemplate")
            .addMethod("console", "log")
            .withCallback { objectName: String, methodName: String, parameters: List<Any?> ->
                @Suppress("UNCHECKED_CAST")
                callJava(objectName, methodName, parameters as List<Any>, consoleParse.isvCode)
            }
            .evaluate("main", consoleTemplate.joinScript!!, consoleTemplate.content, consoleParse.businessData, customStr) as String?
        if (resultStr.isNullOrEmpty()) {
            // An empty or null result is reported as JS_RETURN but is still returned to the
            // caller.
            notifyExceptionCallbacks(
                JsParseException(ErrorCode.JS_RETURN.msg, ErrorCode.JS_RETURN.code),
                consoleParse.isvCode,
                consoleParse,
                false
            )
        }
        resultStr
    } catch (e: Exception) {
        e.printStackTrace()
        notifyExceptionCallbacks(
            JsParseException(ErrorCode.JS_EXECUTE.msg, ErrorCode.JS_EXECUTE.code, e),
            consoleParse.isvCode,
            consoleParse,
            false
        )
        null
    }
}
