/*
 * Loads the isv code's templates through applyInternal without saving the isv code and maps them
 * to ConsoleContentResp. It wraps them in ConsolePresetTemplates and writes the Gson JSON to a
 * file named after the isv code in the app's external print_console_templates directory. All of
 * this runs in coroutineScope's context and yields a single size value.
 */
package com.brivitro.print.console

import com.google.gson.Gson
import com.brivitro.print.console.PrintConsole.Companion.log
import com.brivitro.print.console.model.ConsolePresetTemplates
import com.brivitro.print.console.model.resp.ConsoleContentResp
import com.brivitro.print.core.ext.appContext
import kotlinx.coroutines.withContext
import java.io.File

/**
 * 导出模版，回调导出的数量，失败时为 -1
 */
internal suspend fun PrintConsole.exportTemplatesToFile(
    isvCode: String,
    block: ((Int) -> Unit)? = null
) {
    // block is invoked after this withContext returns, so the callback runs in the caller's
    // coroutine context.
    val size = withContext(coroutineScope.coroutineContext) {
        if (isvCode.isBlank()) {
            "export templates fail，isvCode is null or blank".log()
            -1
        } else {
            // 读取模版
            val templates = applyInternal(isvCode, false)
            // 转换为导出内容
            val consoleContents = templates.map {
                ConsoleContentResp(
                    it.code,
                    it.title,
                    it.url,
                    it.version,
                    it.content,
                    it.joinScript,
                    it.referenced,
                )
            }
            // Only serialization and file writing are guarded here; an exception from
            // applyInternal propagates out of this function instead of producing -1.
            try {
                // 内容写入本地
                val content =
                    Gson().toJson(ConsolePresetTemplates(isvCode, consoleContents))
                val parent =
                    appContext.getExternalFilesDir("print_console_templates")
                // getExternalFilesDir can return null, for example when shared storage is
                // unavailable, and that case yields -1.
                if (parent != null) {
                    if (!parent.exists()) {
                        parent.mkdirs()
                    }
                    val file = File(parent, isvCode)
                    if (file.exists()) {
                        // Removes even a directory that has the same name, so that writeText can
                        // create a plain file in its place.
                        file.deleteRecursively()
                    }
                    file.writeText(content)
                    "export ${consoleContents.size} templates by $isvCode".log()
                    consoleContents.size
                } else {
                    "export templates fail by $isvCode，file not exist".log()
                    -1
                }
            } catch (e: Exception) {
                "export templates fail by $isvCode，file exception".log()
                -1
            }
        }
    }
    block?.invoke(size)
}
