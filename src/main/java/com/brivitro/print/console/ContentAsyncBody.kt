/*
 * Fetches template contents for the template codes in a version-upgrade list, builds a
 * ConsoleTemplate for the given isv code from each returned item, and optionally saves each one.
 * On any exception it logs the error and passes it to handleError with a lambda that turns the
 * cause into a TemplateException for the callbacks. It then returns an empty list instead of
 * throwing.
 */
package com.brivitro.print.console

import com.google.gson.JsonSyntaxException
import com.google.gson.stream.MalformedJsonException
import com.brivitro.print.console.database.model.ConsoleTemplate
import com.brivitro.print.console.database.repository.saveTemplateAsync
import com.brivitro.print.console.exception.ErrorCode
import com.brivitro.print.console.exception.HttpEmptyException
import com.brivitro.print.console.exception.TemplateException
import com.brivitro.print.console.model.req.ConsoleContentReq
import com.brivitro.print.console.model.resp.VersionUpgradeResp
import com.brivitro.print.console.PrintConsole.Companion.log
import http.unwrap

internal suspend fun PrintConsole.getContentAsyncBody(list: List<VersionUpgradeResp>,isvCode: String,save: Boolean): List<ConsoleTemplate> {
    return try {
        // Codes keep the input order and any duplicates, and an empty list still sends a request
        // with no codes.
        val codes = mutableListOf<String>()
        list.forEach { versionUpgradeResp ->
            codes.add(versionUpgradeResp.templateCode)
        }
        val contentReq = ConsoleContentReq(isvCode,codes)
        val console = service.getConsoleContent(contentReq)
        // Exceptions thrown here, such as HttpEmptyException, land in the catch below and are
        // mapped to an error code there.
        val data = console.unwrap()
        // Each response item becomes one template, and a null referenced count is stored as 0.
        return data.map { contentResp ->
            ConsoleTemplate(contentResp.templateCode,contentResp.title,contentResp.previewUrl,contentResp.version,contentResp.content,contentResp.joinScript,isvCode, contentResp.referenced ?: 0).also {
                if (save) {
                    saveTemplateAsync(it)
                }
            }
        }
    } catch (e: Exception){
        " enter getContentAsync isvCode $isvCode , save $save Exception ${e.message}".log()
        e.printStackTrace()
        handleError(e, isvCode, true) {
            // Map the failure cause to a template error code
            val exception = when (it) {
                is HttpEmptyException -> TemplateException(ErrorCode.TEMPLATE_INVALID.msg, ErrorCode.TEMPLATE_INVALID.code, e)
                is MalformedJsonException, is JsonSyntaxException -> TemplateException(ErrorCode.TEMPLATE_PARSE_FAIL.msg, ErrorCode.TEMPLATE_PARSE_FAIL.code, e)
                else -> TemplateException(ErrorCode.TEMPLATE_GET_FAIL.msg, ErrorCode.TEMPLATE_GET_FAIL.code, e)
            }
            notifyExceptionCallbacks(exception, isvCode, null, true)
        }
        // Callers get the same empty result on failure as on an empty response, so they cannot
        // tell the two apart from the return value.
        emptyList()
    }
}
