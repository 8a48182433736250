/*
 * Parses a JSON template into ConsoleModel results. If data or the script is blank, the callback
 * gets the parsed template alone; otherwise the script's main function runs on the template and
 * data under timeoutMillis.
 */
package com.brivitro.print.console

import com.google.gson.Gson
import com.brivitro.print.console.PrintConsole.Companion.log
import com.brivitro.print.console.js.JsEngine
import com.brivitro.print.console.model.cpcl.ConsoleModel
import kotlinx.coroutines.withTimeout

internal suspend fun PrintConsole.parseBody(template: String, data: String?, js: String?, result: (List<ConsoleModel>) -> Unit) {
    try {
        ensureInitialized()
        "parse start".log()
        // If this parse fails, or ensureInitialized throws, the outer catch swallows the error and
        // the callback never runs.
        val model = Gson().fromJson(template, ConsoleModel::class.java)
        when {
            data.isNullOrBlank() -> result(listOf(model))
            js.isNullOrBlank() -> result(listOf(model))
            else -> withTimeout(timeoutMillis) {
                try {
                    // A blank script result skips the callback.
                    val resultStr = JsEngine(true).evaluate("main", js, template, data) as String?
                    // 脚本可能返回多个模板
                    if (!resultStr.isNullOrBlank()) result(
                        try {
                            // The output is read as a single model first, and as a list of models
                            // only if that throws.
                            listOf(Gson().fromJson(resultStr, ConsoleModel::class.java))
                        } catch (e: Exception) {
                            Gson().fromJson<List<ConsoleModel>>(resultStr, ConsoleModelListType().type)
                        }
                    )
                } catch (e: Exception) {
                }
            }
        }
    } catch (e: Exception) {
        // Parse failures are ignored.
    }
}
