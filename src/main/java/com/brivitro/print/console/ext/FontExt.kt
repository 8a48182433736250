/*
 * Finds the regular or bold typeface set for an ISV Code by querying its console config and taking
 * the configured address. It then loads a file from the app's print_console_font external
 * directory whose name is the MD5 hex of that address plus its extension. Any failure, from the
 * query to a missing directory or unreadable file, gives null rather than throwing.
 */
package com.brivitro.print.console.ext

import android.graphics.Typeface
import com.brivitro.print.console.database.model.ConsoleConfig
import com.brivitro.print.console.database.repository.queryConsoleConfig
import com.brivitro.print.core.ext.appContext
import java.io.File
import java.security.MessageDigest
import kotlinx.coroutines.runBlocking

/**
 * 字体下载地址对应的本地文件名（地址的 MD5）
 */
fun toFileName(url: String): String =
    MessageDigest.getInstance("MD5").digest(url.toByteArray()).joinToString("") { "%02x".format(it) }

/**
 * ISV Code 配置的常规字体，未下载时为 null
 */
fun String.font(): Typeface? = downloadedFont { it.fontAddress }

/**
 * ISV Code 配置的粗体字体，未下载时为 null
 */
fun String.secondaryFont(): Typeface? = downloadedFont { it.boldFontAddress }

// The file is looked up under the name NetRepository saves it with.
private fun String.downloadedFont(address: (ConsoleConfig) -> String?): Typeface? {
    val isvCode = this
    // runBlocking holds the calling thread until the suspend query returns; a thrown query and a
    // null address both end in null.
    val url = runCatching { runBlocking { queryConsoleConfig(isvCode) } }.getOrNull()?.let(address)
    if (url.isNullOrBlank()) return null
    val dir = appContext.getExternalFilesDir("print_console_font") ?: return null
    // The text after the last dot becomes the extension, so an address ending in "f.otf" gives
    // "otf", and one with no dot falls back to "ttf".
    val suffix = url.substringAfterLast('.', "ttf")
    var fileName = toFileName(url)
    if (suffix.isNotBlank()) fileName += ".$suffix"
    val file = File(dir, fileName)
    return if (file.isFile) runCatching { Typeface.createFromFile(file) }.getOrNull() else null
}
