/*
 * Looks up one template by isv code, using the first parameter as its code, and returns its
 * content and join script as JSON, or null when none is found or serialization throws.
 */
package com.brivitro.print.console

import com.google.gson.Gson
import com.brivitro.print.console.database.repository.queryTemplateByIsvCodeAndCode
import com.brivitro.print.console.model.JsModel

/**
 * 提供给 JS 获取模版详情
 */
internal suspend fun CallJavaTemplateJson(
    isvCode: String,
    parameters: List<Any>
): String? {
    return queryTemplateByIsvCodeAndCode(
        isvCode,
        parameters[0].toString()
    )?.let {
        try {
            Gson().toJson(JsModel(it.content, it.joinScript))
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }
}
