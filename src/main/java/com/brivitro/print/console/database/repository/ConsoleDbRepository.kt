/*
 * Top-level helpers that wrap Room DAO calls for console templates, ISV codes, per-ISV config and
 * upload logs stored in databases chosen by a time value. Writers launch on one shared IO scope
 * and return a Job or Deferred. Readers suspend with withContext until the result arrives. Every
 * DAO call except queryConsoleConfig sits in runCatching, so a failure turns into an empty list,
 * null, false or a dropped write rather than an exception.
 */
package com.brivitro.print.console.database.repository

import androidx.room.Transaction
import com.brivitro.print.console.database.ConsoleDatabase
import com.brivitro.print.console.database.ConsoleLogDatabase
import com.brivitro.print.console.database.model.ConsoleConfig
import com.brivitro.print.console.database.model.ConsoleTemplate
import com.brivitro.print.console.database.model.CurrentIsvCode
import com.brivitro.print.console.database.model.IsvCode
import com.brivitro.print.console.database.model.LogDataUploaded
import com.brivitro.print.console.model.resp.ConsoleInitResp
import com.brivitro.print.core.newIoScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * @description: DB操作
 */

private val scope = newIoScope()

/**
 * 根据ISV查询票面
 */
suspend fun queryTemplateByIsvCode(isvCode: String): List<ConsoleTemplate> {
    // The query runs on the shared scope's dispatcher while the caller suspends. A failed query
    // yields an empty list, the same as an ISV with no templates.
    return withContext(scope.coroutineContext) {
        return@withContext runCatching {
            ConsoleDatabase.instance.getConsoleDao().getTemplatesByIsvCode(isvCode)
        }.getOrElse { emptyList() }
    }
}

/**
 * 删除并保存当前isv
 */
@Transaction
fun deleteAndSaveCurrentIsv(isvCode: String) = scope.launch {
    // The delete and the insert run in order in one coroutine, each with its own runCatching. The
    // new ISV is still inserted when clearing fails, and errors are only printed.
    runCatching {
        ConsoleDatabase.instance.getConsoleDao().deleteAllCurrentIsv()
    }.onFailure {
        it.printStackTrace()
    }
    runCatching {
        ConsoleDatabase.instance.getConsoleDao().insertCurrentIsv(CurrentIsvCode(isvCode))
    }.onFailure {
        it.printStackTrace()
    }
}

/**
 * 删除isv和票面
 */
fun deleteIsv(isvCode: String) = scope.launch {
    runCatching {
        ConsoleDatabase.instance.getConsoleDao().clearIsvTemplates(isvCode)
    }
}

/**
 * 删除非当前isv的票面
 */
fun deleteOtherTemplates(isvCode: String) = scope.launch {
    runCatching {
        // This uses raw SQL through the open helper, not the DAO. The ISV is a bound argument, and
        // only rows whose isvCode equals it survive.
        ConsoleDatabase.instance.openHelper.writableDatabase
            .execSQL("DELETE FROM print_console_template WHERE isvCode != ?", arrayOf(isvCode))
    }
}

/**
 * 删除票面
 */

fun deleteTemplate(consoleTemplate: ConsoleTemplate) = scope.launch {
    runCatching {
        ConsoleDatabase.instance.getConsoleDao().deleteTemplate(consoleTemplate)
    }
}

/**
 * 批量删除票面
 */

fun deleteTemplates(consoleTemplates: List<ConsoleTemplate>) = scope.launch {
    runCatching {
        ConsoleDatabase.instance.getConsoleDao().deleteTemplates(consoleTemplates)
    }
}

suspend fun resetTemplates(): Boolean {
    return withContext(scope.coroutineContext) {
        // The result is true only when clearAll returned without throwing.
        return@withContext runCatching {
            //清空所有数据
            ConsoleDatabase.instance.getConsoleDao().clearAll()
        }.run { isSuccess }
    }
}

suspend fun deleteAndQueryTemplates(
    isvCode: String,
    consoleTemplates: List<ConsoleTemplate>
): List<ConsoleTemplate> {
    return withContext(scope.coroutineContext) {
        return@withContext runCatching {
            // replaceTemplates supplies the returned list. On failure the result is empty, which
            // the caller cannot tell apart from an ISV left with no templates.
            ConsoleDatabase.instance.getConsoleDao().replaceTemplates(isvCode, consoleTemplates)
        }.getOrElse { emptyList() }
    }
}



/**
 * 查询当前isv
 */
suspend fun queryCurrentIsv(): String {
    return withContext(Dispatchers.IO) {
        var isv = ""
        runCatching {
            val currentIsvList = ConsoleDatabase.instance.getConsoleDao().getCurrentIsvList()
            if (!currentIsvList.isNullOrEmpty()) {
                // This uses Dispatchers.IO, not the shared scope, and reads only the first row.
                // With no rows or a failed query, the initial empty value is returned.
                isv = currentIsvList[0].isvCode
            }
        }
        return@withContext isv
    }
}

/**
 * 查询所有isv
 */
suspend fun queryIsvCodes(): List<IsvCode> {
    return withContext(scope.coroutineContext) {
        return@withContext runCatching {
            ConsoleDatabase.instance.getConsoleDao().getIsvList()
        }.getOrElse { emptyList() }
    }
}

/**
 * 查询当前isv的配置
 */
suspend fun queryConsoleConfig(isvCode: String): ConsoleConfig? {
    // Without withContext or runCatching, this runs in the caller's context and any exception
    // reaches the caller.
    return ConsoleDatabase.instance.getConfigDao().getConfig(isvCode)
}

/**
 * 存配置
 */
fun ConsoleInitResp.save(isvCode: String) = scope.launch {
    runCatching {
        val consoleConfig = ConsoleConfig(isvCode, openUpload, fontAddress,boldFontAddress)
        ConsoleDatabase.instance.getConfigDao().insertConfig(consoleConfig)
    }
}

/**
 * 存Isv
 */
fun saveIsvCode(isvCode: String) = scope.launch {
    runCatching {
        ConsoleDatabase.instance.getConsoleDao().insertIsv(IsvCode(isvCode))
    }
}

/**
 * 存模板，失败时更新模板
 */
fun saveTemplateAsync(consoleTemplate: ConsoleTemplate) = scope.async {
    runCatching {
        ConsoleDatabase.instance.getConsoleDao().insertTemplate(consoleTemplate)
    }.getOrElse {
        // When the insert throws, the update starts as a separately launched job on the same
        // scope. Awaiting this Deferred therefore does not wait for the update to finish.
        updateTemplate(consoleTemplate)
    }
}

/**
 * 更新模板
 */
fun updateTemplate(consoleTemplate: ConsoleTemplate) = scope.launch {
    runCatching {
        ConsoleDatabase.instance.getConsoleDao().updateTemplate(consoleTemplate)
    }
}

/**
 * 根据isv和code查询模板
 */
suspend fun queryTemplateByIsvCodeAndCode(isvCode: String, code: String): ConsoleTemplate? {
    return withContext(scope.coroutineContext) {
        return@withContext runCatching {
            ConsoleDatabase.instance.getConsoleDao().getTemplate(isvCode, code)
        }.getOrElse { null }
    }
}

/**
 * 根据code查询模板
 */
suspend fun queryTemplateByCode(code: String): ConsoleTemplate? {
    return withContext(scope.coroutineContext) {
        return@withContext runCatching {
            ConsoleDatabase.instance.getConsoleDao().getTemplateByCode(code)
        }.getOrElse { null }
    }
}

// ========== 运单上传日志相关 ==========

/**
 * 存运单上传记录（按时间对应的数据库）
 */
@Transaction
suspend fun saveConsoleLogUploadedByLog(time: Long, logDataUploaded: List<LogDataUploaded>) {
    runCatching {
        // runCatching is inline, so these returns exit the whole function. A null database or DAO
        // ends the save with nothing written.
        val database = ConsoleLogDatabase.createDatabase(time) ?: return
        val logDao = database.getLogDao() ?: return
        
        // Each record is inserted on its own, so one failure does not stop the rest.
        logDataUploaded.forEach { data ->
            runCatching {
                logDao.insertLog(data)
            }.onFailure {
                // 插入失败时更新状态
                runCatching {
                    // A failed insert falls back to setting the log-uploaded flag for that
                    // printNo, and a failure there is ignored.
                    logDao.updateLogUploaded(data.printNo, true)
                }
            }
        }
    }
}

/**
 * 查运单上传记录（按时间对应的数据库）
 */
suspend fun queryConsoleLogUploaded(time: Long): List<LogDataUploaded> {
    return runCatching {
        // A missing database or DAO returns a fresh empty list straight from the function. A null
        // from getAllLogs, or any exception, also gives an empty list.
        val database = ConsoleLogDatabase.createDatabase(time) ?: return ArrayList()
        val logDao = database.getLogDao() ?: return ArrayList()
        logDao.getAllLogs() ?: ArrayList()
    }.getOrElse { ArrayList() }
}

/**
 * 查询按日志状态上传的运单（按时间对应的数据库）
 */
suspend fun queryLogDataUploadedByLog(time: Long): List<LogDataUploaded> {
    return runCatching {
        val database = ConsoleLogDatabase.createDatabase(time) ?: return ArrayList()
        val logDao = database.getLogDao() ?: return ArrayList()
        logDao.getLogsByUploadState(true) ?: ArrayList()
    }.getOrElse { ArrayList() }
}

/**
 * 查询需要执行命令的运单（按时间对应的数据库）
 */
suspend fun queryLogDataUploadedByCommand(time: Long): List<LogDataUploaded> {
    return runCatching {
        val database = ConsoleLogDatabase.createDatabase(time) ?: return ArrayList()
        val logDao = database.getLogDao() ?: return ArrayList()
        // This follows the same pattern as the previous query, but filters on the command state
        // instead of the upload state.
        logDao.getLogsByCommandState(true) ?: ArrayList()
    }.getOrElse { ArrayList() }
}

/**
 * 存数据
 */
@Transaction
suspend fun saveConsoleLogUploadedByCommand(
    time: Long,
    logDataUploaded: List<LogDataUploaded>
) {
    runCatching {
        val database = ConsoleLogDatabase.createDatabase(time) ?: return
        val logDao = database.getLogDao() ?: return
        
        logDataUploaded.forEach { data ->
            runCatching {
                logDao.insertLog(data)
            }.onFailure {
                // 插入失败时更新状态
                runCatching {
                    // This mirrors saveConsoleLogUploadedByLog, but a failed insert sets the
                    // command flag for that printNo instead.
                    logDao.updateCommandUploaded(data.printNo, true)
                }
            }
        }
    }
}
