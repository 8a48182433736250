/*
 * Parses preset templates from JSON and saves only those newer than the local copy with the same
 * code for the given isv code. The whole run holds the PrintConsole mutex, so overlapping preset
 * calls run one after another. Saves run concurrently and all finish before the isv code is
 * updated, success is posted to block on the main dispatcher, and pendingPrint is set.
 */
package com.brivitro.print.console

import com.google.gson.Gson
import com.brivitro.print.console.PrintConsole.Companion.log
import com.brivitro.print.console.database.model.ConsoleTemplate
import com.brivitro.print.console.database.repository.queryTemplateByIsvCode
import com.brivitro.print.console.database.repository.saveTemplateAsync
import com.brivitro.print.console.model.ConsolePresetTemplates
import java.io.Reader
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.withLock

/**
 * 预装模板
 */
internal suspend fun PrintConsole.presetTemplates(r: Reader, block: ((Boolean, Exception?) -> Unit)?) {
    mutex.withLock {
        try {
            val presetTemplates = Gson().fromJson(r, ConsolePresetTemplates::class.java)
            val isvCode = presetTemplates.isvCode
            val temps = presetTemplates.templates
            val localTemplates = queryTemplateByIsvCode(isvCode)
            val finals = temps
                .filter {
                    // A preset is dropped when a local template has the same code and an equal or
                    // higher version: with local version 3, presets at versions 1 to 3 are skipped
                    // and version 4 is saved.
                    !localTemplates.any { t -> it.templateCode == t.code && it.version <= t.version }
                }
                .map { it.templateCode }
            temps
                .filter { finals.contains(it.templateCode) }
                .also { "preset ${it.size} by $isvCode".log() }
                .map {
                    saveTemplateAsync(
                        ConsoleTemplate(
                            it.templateCode,
                            it.title,
                            it.previewUrl,
                            it.version,
                            it.content,
                            it.joinScript,
                            isvCode,
                            it.referenced ?: 0
                        )
                    )
                }
                .awaitAll()
            updateIsvCodeFor(isvCode)
            coroutineScope.launch(Dispatchers.Main) { block?.invoke(true, null) }
            // Only reached after every save succeeds; any exception skips this step.
            pendingPrint = true
        } catch (e: Exception) {
            "preset templates failed".log()
            // block may be null; failures are also reported on the main dispatcher, and
            // pendingPrint stays unchanged.
            coroutineScope.launch(Dispatchers.Main) { block?.invoke(false, e) }
        }
    }
}
