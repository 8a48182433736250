/*
 * Downloads the regular and bold font files named in a console config into the app's external
 * files directory, in the background. checkAndDownFonts looks up the config for an isv code and
 * starts one download per distinct non-blank address. It then waits for all of them and logs the
 * total time. A shared set of in-progress URLs keeps each URL to one download at a time.
 */
package com.brivitro.print.console.net

import com.brivitro.print.console.PrintConsole
import com.brivitro.print.console.PrintConsole.Companion.log
import com.brivitro.print.console.database.repository.queryConsoleConfig
import com.brivitro.print.console.ext.toFileName
import com.brivitro.print.core.newIoScope
import com.brivitro.print.core.ext.AppContextHolder
import com.brivitro.print.core.ext.measureSuspendTimeMillis
import java.io.File
import java.util.concurrent.CopyOnWriteArraySet
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.launch

/**
 * Shared by both functions, so the outer launch and every download run on the same IO scope.
 */
private val scope = newIoScope()

// URLs whose download is currently in progress
private val downloading = CopyOnWriteArraySet<String>()

fun checkAndDownFonts(isvCode: String) {
    scope.launch {
        val config = queryConsoleConfig(isvCode) ?: return@launch
        val fontAddress = config.fontAddress
        val boldFontAddress = config.boldFontAddress
        val tasks = mutableListOf<Deferred<Unit>>()
        if (!fontAddress.isNullOrBlank()) {
            tasks += downloadAsync(fontAddress, "ttf")
        }
        // The bold font is skipped when its address equals the regular one, so the same URL is not
        // queued twice.
        if (fontAddress != boldFontAddress && !boldFontAddress.isNullOrBlank()) {
            tasks += downloadAsync(boldFontAddress, "ttf")
        }
        if (tasks.isEmpty()) return@launch
        val d = measureSuspendTimeMillis { tasks.awaitAll() }
        "download fonts total time ${d}ms by $isvCode".log()
    }
}

private fun downloadAsync(url: String, ext: String = ""): Deferred<Unit> = scope.async {
    // A duplicate caller's Deferred completes at once, so awaitAll does not wait for the other
    // download.
    if (!downloading.add(url)) return@async
    // extension taken from the URL, falling back to ext when it has no '.'
    val suffix = url.substringAfterLast('.', ext)
    val dir = AppContextHolder.getContext().getExternalFilesDir("print_console_font")
    if (dir != null && dir.isDirectory.not()) dir.mkdirs()
    var fileName = toFileName(url)
    if (suffix.isNotBlank()) fileName += ".$suffix"
    // Clears a temp file left by an earlier interrupted download.
    val tempFile = File(dir, "$fileName.temp")
    if (tempFile.exists()) tempFile.deleteRecursively()
    val saveFile = File(dir, fileName)
    // An existing regular file counts as finished, while a directory with that name is removed so
    // the file can be written.
    if (saveFile.exists()) {
        if (saveFile.isFile) {
            downloading.remove(url)
            return@async
        } else saveFile.deleteRecursively()
    }
    // The URL is marked at the start, so a concurrent call for the same URL returns at the check
    // above, and a completed font is never refetched.
    try {
        val d = measureSuspendTimeMillis {
            PrintConsole.instance.service.downloadStream(url)!!.byteStream().let { st ->
                try {
                    tempFile.writeBytes(st.readBytes())
                    tempFile.renameTo(saveFile)
                } catch (e: Exception) {
                }
                // After a successful rename the temp file no longer exists, so this only removes a
                // partial write.
                tempFile.deleteRecursively()
            }
        }
        "download time ${d}ms with $url".log()
    } catch (e: Exception) {
        // download failures are ignored
    } finally {
        // Runs on success and failure, so a failed URL can be tried again on a later call.
        downloading.remove(url)
    }
}
