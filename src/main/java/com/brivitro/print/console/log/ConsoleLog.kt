/*
 * Collects local print logs and uploads them to a console service. It pairs each upload with a
 * record of what was already reported, so only new entries are sent. upload() clears external
 * storage, calls the base setup, builds the LoganParser and then applies the configured strategy.
 * The strategy decides when uploadLocalLogs runs: at once, on a timer, when the app goes to the
 * background, when the main queue is idle, or on each log. Every upload asks Logan for day files
 * and parses the entries. It removes those already recorded in the database, sends log batches and
 * print commands as parallel async jobs, then stores the print numbers that succeeded.
 */
package com.brivitro.print.console.log

import android.os.Environment
import android.os.Looper
import android.os.MessageQueue
import android.util.Base64
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner
import com.dianping.logan.Logan
import com.dianping.logan.SendLogRunnable
import com.google.gson.Gson
import com.brivitro.print.console.LogUploadStrategy
import com.brivitro.print.console.PrintEnv
import com.brivitro.print.console.database.ConsoleLogDatabase
import com.brivitro.print.console.database.model.LogDataUploaded
import com.brivitro.print.console.database.repository.queryLogDataUploadedByCommand
import com.brivitro.print.console.database.repository.queryLogDataUploadedByLog
import com.brivitro.print.console.database.repository.saveConsoleLogUploadedByCommand
import com.brivitro.print.console.database.repository.saveConsoleLogUploadedByLog
import com.brivitro.print.console.ext.AesCrypto
import com.brivitro.print.console.ext.RsaCrypto
import com.brivitro.print.console.ext.getRecentDates
import com.brivitro.print.console.log.callback.LogCallback
import com.brivitro.print.core.ext.AppContextHolder
import com.brivitro.print.console.model.ConsoleLogResult
import com.brivitro.print.console.model.LogInfo
import com.brivitro.print.console.model.req.LogInfoEncryptReq
import com.brivitro.print.console.model.req.LogInfoReq
import com.brivitro.print.console.model.req.UploadCommandReq
import com.brivitro.print.console.model.resp.LogInfoResp
import com.brivitro.ztohttp.ext.createService
import app.console.CommandApi
import app.console.ConsoleApi
import java.io.BufferedOutputStream
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileInputStream
import java.text.SimpleDateFormat
import java.util.Locale
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.launch

class ConsoleLog : DefaultLog(), LogCallback, MessageQueue.IdleHandler {

    /** 日期 **/
    private val dateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())

    /**
     * Created on first use, so the HTTP service is only built once an upload actually needs it.
     */
    private val service: ConsoleApi by lazy {
        ConsoleApi::class.createService(key = "PrintConsole")
    }

    /**
     * Separate lazily built client that receives print command documents, used only by
     * uploadCommands.
     */
    private val commandService: CommandApi by lazy {
        CommandApi::class.createService("PrintConsoleCommand", "PrintConsole")
    }

    /**
     * Shared serializer for request bodies and for the deep copy in uploadBatch; readLogInfos
     * builds its own instance per entry.
     */
    private val gson = Gson()

    /** 日志上报策略 **/
    private var uploadStrategy: LogUploadStrategy = LogUploadStrategy.INITIALIZED

    /** 上报策略策略Job **/
    private var uploadJob: Job? = null

    /** 只应用一次 **/
    private var strategyApplied: Boolean = false

    /** 定时上报时间(默认一个小时) **/
    private var uploadInterval = 3600_000L

    /** 最后一次上报时间 **/
    private var lastUploadTime = 0L

    /** 每次日志上传的最大数量 **/
    private var uploadMax: Int = 20

    /** 日志文件解析器 **/
    private lateinit var loganParser: LoganParser

    /** 每次上报的数量配置 **/
    fun setUploadMax(uploadMax: Int): ConsoleLog {
        // Values outside 1..20 are silently ignored, so the batch size keeps its previous value
        // (20 by default).
        if (uploadMax in 1..20) {
            this.uploadMax = uploadMax
        }
        return this
    }

    /** 定时上报间隔配置 **/
    fun setUploadInterval(interval: Long): ConsoleLog {
        // Not range-checked; the value is read by startTimingUpload before each delay and by
        // queueIdle on each idle pass.
        this.uploadInterval = interval
        return this
    }

    /** 上报策略配置 **/
    fun setUploadStrategy(logUploadStrategy: LogUploadStrategy): ConsoleLog {
        this.uploadStrategy = logUploadStrategy
        return this
    }

    /** 监听后台和前台之后的回调 **/
    private fun observeBackgroundAndForeground(
        startAction: (() -> Unit)?,
        stopAction: () -> Unit
    ) {
        // Observes the whole process lifecycle: onStart fires when the app comes to the foreground
        // and onStop when it goes to the background. A new observer is added on every call.
        val lifecycleOwner = ProcessLifecycleOwner.get()
        lifecycleOwner.lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onStart(owner: LifecycleOwner) {
                startAction?.invoke()
            }

            override fun onStop(owner: LifecycleOwner) {
                stopAction.invoke()
            }
        })
    }

    /** 清理数据库目录下面不在保留日期内的带日期的文件 **/
    private fun clearOldLogs(keepDays: Int) {
        // Only the day keys returned by getRecentDates survive; both the internal and the external
        // database directories are pruned when their paths are known.
        val dates = getRecentDates(keepDays)
        ConsoleLogDatabase.databasePath?.also {
            deleteLogFilesExcept(it, dates)
        }
        ConsoleLogDatabase.externalDatabasePath?.also {
            deleteLogFilesExcept(it, dates)
        }
    }

    /** 清理目录下面不是保留日期的文件 **/
    private fun deleteLogFilesExcept(filePath: String, dates: List<Long>) {
        // An empty keep list returns early, so nothing is deleted rather than everything.
        if (filePath.isNullOrBlank() || dates.isEmpty()) {
            return
        }
        val path = File(filePath)
        path.listFiles()?.also {
            val temps = ArrayList<File>()
            for (file in it) {
                // Strips the WAL/SHM suffixes and the name prefix so "PrintConsole123-wal" becomes
                // "123". The file is kept only if 123 is in dates; any name that does not parse to
                // a number, or parses to an unlisted one, is deleted.
                val name = file.name.replace("-shm", "").replace("-wal", "")
                    .replace("PrintConsole", "")
                val contains = try {
                    dates.contains(name.toLong())
                } catch (e: Exception) {
                    false
                }
                if (!contains) {
                    temps.add(file)
                }
            }
            // Deletion is done after the scan so the listed array is not altered while it is being
            // walked; directories are removed with their contents.
            for (temp in temps) {
                temp.deleteRecursively()
            }
        }
    }

    /**
     * 去重本地日志记录
     * @param logInfos 日志记录
     * @param uploadedLog 已经上传的日志记录
     * @return 返回去重之后的日志记录
     */
    private fun filterDuplicates(
        logInfos: List<LogInfo>,
        uploadedLog: List<LogDataUploaded>
    ): List<LogInfo> {
        // Works on a copy so the caller's list is untouched; an entry is dropped when any uploaded
        // record has the same printNo, so an empty uploaded list keeps everything.
        val copyLogInfos = logInfos.toMutableList()
        copyLogInfos.removeAll { logInfo ->
            uploadedLog.any { logInfo.printNo == it.printNo }
        }
        return copyLogInfos
    }

    /**
     * 查询一个目录下面的所有可用的日志文件
     * @param path 文件路径
     * @return List<File>
     */
    private fun listAvailableLogFiles(path: File): List<File> {
        val temps = ArrayList<File>()
        val logs = path.listFiles()
        if (logs != null) {
            for (file in logs) {
                // Copies made for sending (".copy") and directories are skipped; only files named
                // by a plain number count as day logs.
                if (!file.isFile || file.name.contains(".copy")) {
                    continue
                }
                if (isNumeric(file.name)) {
                    temps.add(file.absoluteFile)
                }
            }
        }
        return temps
    }

    /**
     * 根据日期获取所有存在的日志文件
     */
    private fun resolveLogFilesByDates(dates: Array<Long>): List<File> {
        // Formatting then parsing the same pattern truncates each timestamp to local midnight,
        // which is the number used as the day file's name; days without a file are dropped.
        return dates.map {
            val time = dateFormat.parse(dateFormat.format(it))?.time
            File("${filePath}${File.separator}${time}")
        }.filter { it.exists() }
    }

    /**
     * 读取日志文件的记录为LogInfo类型
     * @param file 文件
     * @return List<LogInfo>
     */
    private fun readLogInfos(file: File): List<LogInfo> {
        val temps = ArrayList<LogInfo>()
        // Any failure to open or parse the file ends reading and returns the entries gathered so
        // far, possibly none.
        try {
            val inputStream = FileInputStream(file)
            val outputStream = BufferedOutputStream(ByteArrayOutputStream())
            val logInfos = loganParser.parse(inputStream, outputStream)
            for (info in logInfos) {
                try {
                    // Only entries whose flag equals 100 are decoded as LogInfo JSON; a malformed
                    // entry is skipped without stopping the loop.
                    if (info.f == 100) {
                        temps.add(Gson().fromJson<LogInfo>(info.c, LogInfo::class.java))
                    }
                } catch (e: Exception) {
                    continue
                }
            }
        } catch (e: Exception) {
            //ignore
        }
        return temps
    }

    /**
     * True when the whole string parses as a Long, so "123" passes while "123.copy" and "" do not.
     */
    private fun isNumeric(str: String): Boolean {
        var flag = false
        try {
            str.toLong()
            flag = true
        } catch (e: Exception) {
            //ignore
        }
        return flag
    }

    /** 清理外部存储的数据库和日志 **/
    private fun clearExternalDirs() {
        // Runs only when loggingEnabled is exactly true; null counts as false.
        if (ConsoleLogDatabase.loggingEnabled == true) {
            val likelyExternalDir =
                if (Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED || !Environment.isExternalStorageRemovable()) AppContextHolder.getContext()
                    .getExternalFilesDir("print_console_db") else null
            val likelyExternalLog =
                if (Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED || !Environment.isExternalStorageRemovable()) AppContextHolder.getContext()
                    .getExternalFilesDir("print_console_log") else null
            // The log directory is only cleared inside this branch, so it stays when the database
            // directory could not be resolved.
            if (likelyExternalDir != null) {
                try {
                    likelyExternalDir.deleteRecursively()
                } catch (e: Exception) {
                    //ignore
                }
                if (likelyExternalLog != null) {
                    try {
                        likelyExternalLog.deleteRecursively()
                    } catch (e: Exception) {
                        //ignore
                    }
                }
            }
        }
    }

    /** 上报策略处理器 **/
    private fun applyUploadStrategy() {
        // Guards against applying a strategy twice; when the flag is set, this returns without
        // registering anything.
        if (strategyApplied) return
        when (uploadStrategy) {
            LogUploadStrategy.INITIALIZED -> {
                uploadLocalLogs()
            }
            LogUploadStrategy.TIMING -> {
                startTimingUpload()
            }
            LogUploadStrategy.TIMING_BACKGROUND -> {
                // Leaving the foreground starts a periodic upload job, and returning cancels it,
                // so timed uploads run only in the background.
                observeBackgroundAndForeground({
                    uploadJob?.cancel()
                }) {
                    uploadJob = startTimingUpload()
                }
            }
            LogUploadStrategy.TIMING_IDLE -> {
                // Registers on the queue of the calling thread; queueIdle then runs each time that
                // queue runs out of messages.
                Looper.myQueue().addIdleHandler(this)
            }
            LogUploadStrategy.BACKGROUND -> {
                observeBackgroundAndForeground(null) {
                    uploadLocalLogs()
                }
            }
            LogUploadStrategy.NONE, LogUploadStrategy.REAL_TIME -> {
                // Both modes register this object as a log callback, so onLog triggers a full
                // local upload for every reported log.
                addLogCallback(this)
            }
        }
    }

    override fun queueIdle(): Boolean {
        val now = System.currentTimeMillis()
        // The first idle pass always uploads because lastUploadTime starts at 0. With the default
        // 3600000 ms, later passes upload only once an hour has passed. Returning true keeps the
        // handler registered.
        if (lastUploadTime == 0L || (now - lastUploadTime) >= uploadInterval) {
            uploadLocalLogs()
            lastUploadTime = System.currentTimeMillis()
        }
        return true
    }

    private fun uploadLocalLogs() {
        // Turns every numeric day file in the log directory into its day key and hands the full
        // set to uploadLogs; the result callback is empty here.
        val file = File(filePath)
        val temps = listAvailableLogFiles(file)
        uploadLogs(temps.toMutableList().map {
            it.name.toLong()
        }.toTypedArray()) {

        }
    }

    private fun startTimingUpload(): Job {
        return printScope.launch {
            // Emits once right away and then once after each interval, so the first upload does
            // not wait; the loop ends only when the returned Job is cancelled.
            flow {
                var index = 0L
                index += 1
                emit(index)
                while (true) {
                    delay(uploadInterval)
                    index += 1
                    emit(index)
                }
            }.collect {
                uploadLocalLogs()
            }
        }
    }

    override fun write(content: Any) {
        // Old day files are pruned before every write, keeping storage bounded to keepDays worth
        // of logs.
        clearOldLogs(keepDays)
        super.write(content)
    }

    override fun queryLogs(dates: Array<Long>, block: (Any) -> Unit) {
        // An empty dates array does nothing and never invokes block; otherwise buffered logs are
        // flushed first so the files include recent writes.
        runOffMainThread {
            val temps = ArrayList<LogInfo>()
            if (dates.isNotEmpty()) {
                flush()
                val files = resolveLogFilesByDates(dates)
                for (file in files) {
                    temps.addAll(readLogInfos(file))
                }
                logScope.launch {
                    block(temps)
                }
            }
        }
    }

    override fun onLog(log: Any) {
        uploadLocalLogs()
    }

    /**
     * Logan is asked for the files of the given days, formatted as yyyy-MM-dd; sendLog is called
     * for each file it prepares, and a null file is ignored.
     */
    override fun uploadLogs(dates: Array<Long>, block: (Any) -> Unit) {
        Logan.s(dates.map {
            dateFormat.format(it)
        }.toTypedArray(), object : SendLogRunnable() {
            override fun sendLog(file: File?) {
                printScope.launch {
                    if (file == null) return@launch
                    val result = uploadFile(file, block)
                    // finish() is called after the upload attempt, whether or not any entry was
                    // accepted; the temporary ".copy" file is then removed.
                    finish()
                    if (result.name.contains(".copy")) {
                        result.delete()
                    }
                    // With no database directory configured, the source day file itself is deleted
                    // after sending.
                    if (ConsoleLogDatabase.databaseDir
                            .isNullOrBlank()
                    ) {
                        try {
                            val temp = File(result.absolutePath.replace(".copy", ""))
                            temp.deleteRecursively()
                        } catch (e: Exception) {
                        }
                    }
                }
            }
        })
    }

    /**
     * Strips ".copy" so the name is the numeric day key used for the database lookups.
     */
    private suspend fun uploadFile(file: File, block: Any.() -> Unit): File {
        var fileName = file.name
        if (fileName.contains(".copy")) {
            fileName = fileName.replace(".copy", "")
        }
        //原本日志
        val logInfos = readLogInfos(file)
        //已经上传之后的日志
        val uploadedLogInfo = queryLogDataUploadedByLog(fileName.toLong())
        //已经过去重处理的原始日志
        val logInfoToDuplicate = filterDuplicates(logInfos, uploadedLogInfo)

        //已经上传之后的指令记录
        val uploadCmd = queryLogDataUploadedByCommand(fileName.toLong())
        //已经过去重处理的原始日志
        val cmdToDuplicate = filterDuplicates(logInfos, uploadCmd)

        // Each batch returns the print numbers it got accepted, so the counts are per entry. For
        // 45 new entries with 40 accepted, the callback receives ConsoleLogResult(40, 5).
        val reportedLogResult =
            uploadAsync(logInfoToDuplicate).awaitAll().flatten().map { LogDataUploaded(it, true) }
        val reportedCmdResult =
            uploadCommands(cmdToDuplicate).awaitAll().flatten().map { LogDataUploaded(it, true) }
        val result = reportedLogResult.size
        logScope.launch {
            block(ConsoleLogResult(result, logInfoToDuplicate.size - result))
        }
        // Records are saved after the callback is launched; only successes are stored, so failed
        // entries are retried on the next upload.
        saveConsoleLogUploadedByLog(fileName.toLong(), reportedLogResult)
        saveConsoleLogUploadedByCommand(fileName.toLong(), reportedCmdResult)
        return file
    }

    //上报成功的日志编码
    private suspend fun uploadBatch(req: LogInfoReq): Deferred<List<String>> {
        return printScope.async {
            val temps = ArrayList<String>()
            try {
                // A JSON round trip makes a deep copy, so clearing printCommand strips the command
                // payload from the request without touching the caller's LogInfo objects.
                val logInfoReq = gson.fromJson<LogInfoReq>(
                    gson.toJson(req),
                    LogInfoReq::class.java
                )
                logInfoReq.list.forEach {
                    it.printCommand = null
                }
                // The enabled flag picks the encrypted endpoint; any exception leaves the list
                // empty, which marks the whole batch as not uploaded.
                val response = if (enabled) uploadEncrypted(logInfoReq) else service.uploadLog(logInfoReq)
                if (response.sendStatus == "SEND_OK") {
                    // On "SEND_OK" every print number in the batch counts as uploaded; there is no
                    // per-entry status.
                    temps.addAll(req.list.map {
                        it.printNo
                    })
                }
            } catch (e: Exception) {
            }
            temps
        }
    }

    private suspend fun uploadAsync(list: List<LogInfo>): List<Deferred<List<String>>> {
        // Splits the list by uploadMax, so 45 entries with a max of 20 become batches of 20, 20
        // and 5, all started at once.
        val pages = list.chunked(uploadMax)
        return pages.map {
            uploadBatch(LogInfoReq(it))
        }
    }

    private suspend fun uploadEncrypted(req: LogInfoReq): LogInfoResp {
        // A fresh symmetric key per request encrypts the JSON body; that key is itself encrypted
        // with the environment's RSA public key so only the server can recover it.
        val key = AesCrypto.generateKey()
        val publicKey = when (printEnv) {
            PrintEnv.ENV_PRO -> {
                "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCXYqujgvKpQmqyDA/diff0GA8jskTtIoxDkxdlOFy2nsNDuXupgcZWFu9OcwZk2WQ0IBMaoaUoxS5RPYyuxZOGCzV3Jee7uN7RyfD80vzM5i0ydlb8vdOcKV+Hu25EMAVuWENTNGVU4UnUS0Tmjuh64IN7/RMal2Ku7/3NGhHcSQIDAQAB"
            }
            PrintEnv.ENV_FAT, PrintEnv.ENV_DEV -> {
                "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCXYqujgvKpQmqyDA/diff0GA8jskTtIoxDkxdlOFy2nsNDuXupgcZWFu9OcwZk2WQ0IBMaoaUoxS5RPYyuxZOGCzV3Jee7uN7RyfD80vzM5i0ydlb8vdOcKV+Hu25EMAVuWENTNGVU4UnUS0Tmjuh64IN7/RMal2Ku7/3NGhHcSQIDAQAB"
            }
        }
        val decode =
            Base64.decode(publicKey, Base64.DEFAULT)
        val rsaEncrypt = RsaCrypto.encrypt(key, decode)
        val json = gson.toJson(req)
        val aesEncrypt = AesCrypto.encrypt(json.toByteArray(), key)
        // Both encrypted parts are sent as Base64 without line breaks, as sign and data fields.
        val encryptSign = Base64.encodeToString(rsaEncrypt, Base64.NO_WRAP)
        val encryptData = Base64.encodeToString(aesEncrypt, Base64.NO_WRAP)
        val reqWrapper = LogInfoEncryptReq(encryptSign, encryptData)
        return service.uploadEncryptedLog(reqWrapper)
    }

    private suspend fun uploadCommands(logs: List<LogInfo>): List<Deferred<List<String>>> {
        val uploadCmds = ArrayList<UploadCommandReq>()
        // Only entries whose isvCode is listed in allowedIsvCodes and that carry a printCommand
        // are sent to the command service.
        logs
            .filter { log -> allowedIsvCodes.any { it == log.isvCode } }
            .forEach { log ->
                if (log.printCommand != null) {
                    uploadCmds.add(
                        UploadCommandReq(
                            groupCode = log.isvCode,
                            printNo = log.printNo,
                            documentBase64 = log.printCommand!!
                        )
                    )
                }
            }
        val others = uploadCmds.map { req->
            printScope.async {
                val temps = ArrayList<String>()
                try {
                    val upload = commandService.uploadPrintPdf(req)
                    // A print number is recorded only when the service reports status true; a
                    // failed call yields an empty list.
                    if (upload.status) {
                        temps.add(req.printNo)
                    }
                } catch (e: Exception) {
                }
                temps
            }
        }
        // Entries from groups not in the allowed set are reported as done without any request, so
        // they are stored as uploaded commands and never checked again.
        val cmds = logs
            .filter { log -> allowedIsvCodes.none { it == log.isvCode } }
            .map {
                printScope.async {
                    listOf(it.printNo)
                }
            }
        return others + cmds
    }

    override fun upload() {
        // External storage is cleared before the base setup; the parser needs the encryption key
        // and IV to read log files, so it must exist before any strategy can start an upload.
        clearExternalDirs()
        super.upload()
        this.loganParser = LoganParser(String(encryptKey), String(encryptIv))
        applyUploadStrategy()
    }

    companion object {
        /**
         * Shared by all instances; uploadCommands reads it on each run, so codes added later apply
         * to the next upload.
         */
        val allowedIsvCodes = mutableSetOf<String>()
    }
}
