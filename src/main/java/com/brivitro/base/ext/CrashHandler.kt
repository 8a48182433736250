/*
 * Replaces the process-wide uncaught exception handler. On a crash it writes a report to disk and
 * then passes control either to a custom block or to the handler that was registered before it.
 * install creates one instance, and that instance's constructor saves the previous default handler
 * and installs itself in its place. handleCrash gathers package and Build fields into deviceInfo,
 * writes them with the stack traces to a timestamped file, and deletes reports older than
 * RETAIN_DAYS. setCrashBlock must be called before a crash for the block path to be used.
 */
package com.brivitro.base.ext

import android.app.Application
import android.content.pm.PackageManager
import android.os.Build
import android.os.Environment
import android.os.Looper
import android.util.Log
import androidx.collection.ArrayMap
import java.io.File
import java.io.PrintWriter
import java.io.StringWriter
import java.lang.reflect.Field
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import kotlin.concurrent.thread

class CrashHandler private constructor(private val application: Application): Thread.UncaughtExceptionHandler {

    companion object {

        private const val TAG = "CrashHandler"
        private var instance: CrashHandler? = null
        private const val RETAIN_DAYS = 7

        /***
         * 计算一周前日期
         */
        private fun computeCutoffDate(): Date {
            val cutoff = Date()
            val c = Calendar.getInstance()
            c.time = cutoff
            // Calendar normalizes the negative day, so the 3rd minus 7 lands on the 26th of a
            // 30-day previous month.
            c[Calendar.DATE] = c[Calendar.DATE] - RETAIN_DAYS
            return c.time
        }

        /**
         * 安装程序的崩溃拦截器
         */
        @JvmStatic
        fun install(context: Application): CrashHandler {
            // Later calls return the first instance and ignore their argument.
            if (instance == null) {
                synchronized(this) {
                    if (instance == null) {
                        instance = CrashHandler(context)
                    }
                }
            }
            return instance!!
        }
    }

    private val deviceInfo: ArrayMap<String, String> = ArrayMap()
    private val dateFormat: SimpleDateFormat = SimpleDateFormat("yyyy-MM-dd-HH-mm-ss", Locale.getDefault())
    /**
     * This initializer runs before the init block, so it captures the handler that was the default
     * before this one replaced it.
     */
    private var defaultHandler: Thread.UncaughtExceptionHandler? = Thread.getDefaultUncaughtExceptionHandler()
    private var crashBlock: ((Thread.UncaughtExceptionHandler?, Thread, Throwable) -> Unit)? = null

    init {
        Thread.setDefaultUncaughtExceptionHandler(this)
    }

    private fun collectDeviceInfo() {
        try {
            deviceInfo["uniqueId"] = getUniqueId(application)
            val packageInfo = application.packageManager.getPackageInfo(application.packageName, PackageManager.GET_ACTIVITIES)
            if (packageInfo != null) {
                // A missing versionName is stored as the text null.
                val versionName = packageInfo.versionName ?: "null"
                val versionCode = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) packageInfo.longVersionCode.toString() else packageInfo.versionCode.toString()
                deviceInfo["versionName"] = versionName
                deviceInfo["versionCode"] = versionCode
            }
        } catch (e: PackageManager.NameNotFoundException) {
            Log.e(TAG, "an error occured when collect package info", e)
        }
        // Reads every static field of Build by reflection. A null value throws at !!, and each
        // field has its own catch, so a failure skips only that field.
        val fields: Array<Field> = Build::class.java.declaredFields
        fields.forEach { field ->
            try {
                field.setAccessible(true)
                deviceInfo[field.name] = field[null]!!.toString()
                Log.d(TAG, field.name + " : " + field[null])
            } catch (e: Exception) {
                Log.e(TAG, "an error occured when collect crash info", e)
            }
        }
    }

    private fun runCrashBlock(handler: Thread.UncaughtExceptionHandler?, thread: Thread, e: Throwable) {
        // The block runs on a fresh thread that has its own Looper, so code needing one can run.
        // Looper.loop keeps that thread alive until the looper is quit.
        thread {
            Looper.prepare()
            crashBlock?.invoke(handler, thread, e)
            Looper.loop()
        }
    }

    private fun passToDefaultHandler(thread: Thread, e: Throwable) {
        defaultHandler?.uncaughtException(thread, e)
    }

    private fun deleteOldLogs() {
        // The cutoff uses the same fixed-width, year-first pattern as file names, so comparing
        // strings matches comparing times.
        val cutoff = dateFormat.format(computeCutoffDate())
        val dir = File(getCrashDir())
        val files = dir.listFiles()
        if (dir.exists()) {
            files!!.forEach {
                if (it.isDirectory)
                    return@forEach

                // The prefix crash- is 6 characters and the formatted time is 19, so substring(6,
                // 25) extracts just the time, and shorter names are skipped.
                if (it.name.length < 25) return@forEach

                val fileDate = it.name.substring(6, 25)

                if (fileDate < cutoff) {
                    it.delete()
                }
            }
        }
    }

    private fun getCrashDir(): String {
        // Uses the crashes folder in app-specific external storage when it is mounted or built in,
        // and otherwise the internal files directory.
        val rootDir = if (Environment.MEDIA_MOUNTED == Environment.getExternalStorageState() ||
            !Environment.isExternalStorageRemovable()
        ) {
            application.getExternalFilesDir("crashes")
        } else {
            application.filesDir
        }
        return rootDir!!.path
    }

    /**
     * Device info is collected before saving so it lands in the report. Old logs are deleted
     * afterwards, and the new file is newer than the cutoff, so it survives.
     */
    private fun handleCrash(e: Throwable) {
        collectDeviceInfo()
        saveCrashLog(e)
        deleteOldLogs()
    }

    private fun saveCrashLog(ex: Throwable): String? {
        try {
            val sb = StringBuilder()
            // 保存设备信息
            for ((key, value) in deviceInfo) {
                sb.append(key).append("=").append(value).append("\n")
            }
            val writer = StringWriter()
            val printWriter = PrintWriter(writer)
            ex.printStackTrace(printWriter)
            // Each cause in the chain is printed after the top-level trace.
            var cause = ex.cause
            while (cause != null) {
                cause.printStackTrace(printWriter)
                cause = cause.cause
            }
            printWriter.close()
            val result = writer.toString()
            sb.append(result)
            val timestamp = System.currentTimeMillis()
            // The name is crash-, the formatted time, the millisecond timestamp and .log, which is
            // the layout deleteOldLogs parses.
            val fileName = "crash-" + dateFormat.format(Date()) + "-" + timestamp + ".log"
            val dir = File(getCrashDir())
            if (!dir.exists()) {
                dir.mkdirs()
            }
            val file = File(dir, fileName)
            file.writeText(sb.toString())
            // Any exception while building or writing the report yields null instead of escaping
            // the handler.
            return file.path
        } catch (e: Exception) {
            // ignore the exception
        }
        return null
    }

    /**
     * Returns this so the call can be chained after install.
     */
    fun setCrashBlock(block: (Thread.UncaughtExceptionHandler?, Thread, Throwable) -> Unit): CrashHandler {
        this.crashBlock = block
        return this
    }

    /**
     * 当UncaughtException发生时会转入该重写的方法来处理
     */
    override fun uncaughtException(thread: Thread, ex: Throwable) {
        // The report is written on the crashing thread before dispatch. When a block is set, the
        // previous handler is not called here but is handed to the block.
        handleCrash(ex)
        if (crashBlock != null) {
            runCrashBlock(defaultHandler, thread, ex)
        } else {
            passToDefaultHandler(thread, ex)
        }
    }

}
