/*
 * Sets up and writes a Logan log file. The with* methods set fields and fill one shared
 * LoganConfig builder, and upload() builds it and initializes Logan, so configuration must come
 * before upload(). write() turns content into JSON with Gson on printScope, writes it to Logan,
 * flushes, then hands the original object to the registered callbacks.
 */
package com.brivitro.print.console.log

import android.os.Looper
import com.dianping.logan.Logan
import com.dianping.logan.LoganConfig
import com.google.gson.Gson
import com.brivitro.print.console.PrintEnv
import com.brivitro.print.console.ext.dispatchLog
import com.brivitro.print.console.log.callback.LogCallback
import com.brivitro.print.core.CloseableScope
import com.brivitro.print.core.newIoScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

abstract class DefaultLog : Logger {

    /**
     * Because this is a set, a callback added twice is registered once and called once per entry.
     */
    private val logCallbacks: MutableSet<LogCallback> = mutableSetOf()

    var keepDays = 7
    var encryptKey: ByteArray = "0123456789012345".toByteArray()
    var encryptIv: ByteArray = "0123456789012345".toByteArray()
    private var cachePath: String? = null
    /**
     * Reading this before withFilePath sets it throws UninitializedPropertyAccessException.
     */
    lateinit var filePath: String
    var enabled: Boolean = true
    val printScope: CloseableScope = newIoScope()
    val logScope: CoroutineScope = MainScope()
    var printEnv = PrintEnv.ENV_PRO

    /**
     * Starts with the initial key and IV. Assigning encryptKey or encryptIv directly leaves this
     * builder unchanged; only withEncryptKey and withEncryptIv update both.
     */
    private val loganConfig: LoganConfig.Builder = LoganConfig.Builder()
        .setEncryptKey16(encryptKey)
        .setEncryptIV16(encryptIv)

    fun withPrintEnv(printEnv: PrintEnv): DefaultLog {
        this.printEnv = printEnv
        return this
    }

    fun withEnabled(enabled: Boolean): DefaultLog {
        this.enabled = enabled
        return this
    }

    fun withFilePath(path: String): DefaultLog {
        this.filePath = path
        loganConfig.setPath(path)
        return this
    }

    override fun write(content: Any) {
        runOffMainThread {
            printScope.launch {
                var json = ""
                try {
                    // If serialization throws, json stays empty and the blank check below drops
                    // the entry, so no callback fires.
                    json = Gson().toJson(content)
                } catch (ignore: Exception) {
                }
                if (json.isNotBlank()) {
                    // Each entry is written with type 100 and flushed at once, before the
                    // callbacks see it.
                    Logan.w(json, 100)
                    flush()
                    dispatchLog(content, logCallbacks)
                }
            }
        }
    }

    fun addLogCallback(logCallback: LogCallback): DefaultLog {
        logCallbacks.add(logCallback)
        return this
    }

    fun addLogCallbacks(logCallbacks: Set<LogCallback>): DefaultLog {
        this.logCallbacks.addAll(logCallbacks)
        return this
    }

    /**
     *  在主线程调用时切到 printScope 中执行 block，否则直接执行
     */
    fun runOffMainThread(block: () -> Unit) {
        // Compares the main looper with the calling thread's looper. A thread without a looper
        // gets null, which counts as off the main thread.
        if (isMainThread()) {
            printScope.launch {
                block()
            }
        } else {
            block()
        }
    }

    private fun isMainThread() = Looper.getMainLooper() == Looper.myLooper()

    fun flush() {
        Logan.f()
    }

    /**
     *  用当前配置初始化 Logan
     */
    open fun upload() {
        // The builder becomes a config only here, so later with* calls change the builder but not
        // the Logan already initialized.
        Logan.init(loganConfig.build())
    }

    fun withCachePath(cachePath: String): DefaultLog {
        this.cachePath = cachePath
        loganConfig.setCachePath(cachePath)
        return this
    }

    fun withKeepDays(day: Int): DefaultLog {
        keepDays = day
        loganConfig.setDay(keepDays.toLong())
        return this
    }

    fun withDebug(debug: Boolean): DefaultLog {
        Logan.setDebug(debug)
        return this
    }

    /**
     *  @param encryptIv16 长度只能为16
     */
    fun withEncryptIv(encryptIv16: String): DefaultLog {
        encryptIv = encryptIv16.toByteArray()
        loganConfig.setEncryptIV16(encryptIv16.toByteArray())
        return this
    }

    /**
     *  @param encryptKey16 长度只能为16
     */
    fun withEncryptKey(encryptKey16: String): DefaultLog {
        encryptKey = encryptKey16.toByteArray()
        loganConfig.setEncryptKey16(encryptKey16.toByteArray())
        return this
    }

}
