/*
 * Holds mutable logging settings with defaults and chainable setters that each return the same
 * instance. keepDays and withUploadInterval reject bad input by throwing IllegalArgumentException
 * from require, while withUploadMax ignores out-of-range values without error.
 */
package com.brivitro.print.console

import com.brivitro.print.console.log.callback.LogCallback

/**
 * <h2>日志的配置项</h2>
 */
class LogConfig {

    var keepDays: Int = 7

    var encryptKey: String = "0123456789012345"

    var encryptIv: String = "0123456789012345"

    var uploadStrategy = LogUploadStrategy.REAL_TIME

    /**
     * Milliseconds: 60 * 60 * 1000 = 3,600,000, which is one hour.
     */
    var uploadInterval: Long = 60 * 60 * 1000

    var uploadMax: Int = 10

    /**
     * A set, so adding the same LogCallback twice keeps one entry, but each addLambdaCallback call
     * adds a new LambdaLogCallback wrapper as its own entry.
     */
    val callbackSet = mutableSetOf<LogCallback>()

    var enabled: Boolean = true

    private fun withEncryptIv(encryptIv16: String): LogConfig {
        encryptIv = encryptIv16
        return this
    }

    private fun withEncryptKey(encryptKey16: String): LogConfig {
        encryptKey = encryptKey16
        return this
    }

    fun addCallback(logCallback: LogCallback): LogConfig {
        callbackSet.add(logCallback)
        return this
    }

    fun addLambdaCallback(logCallback: (log: Any) -> Unit): LogConfig {
        callbackSet.add(LambdaLogCallback(logCallback))
        return this
    }

    fun keepDays(day: Int): LogConfig {
        require(day >= 1) { "Keep for at least one day" }
        keepDays = day
        return this
    }

    fun withEnabled(enabled: Boolean): LogConfig {
        this.enabled = enabled
        return this
    }

    fun withUploadStrategy(logUploadStrategy: LogUploadStrategy): LogConfig {
        uploadStrategy = logUploadStrategy
        return this
    }

    fun withUploadInterval(interval: Long): LogConfig {
        // The minimum is 30 * 60 * 1000 = 1,800,000 ms; a shorter interval throws and leaves
        // uploadInterval unchanged.
        require(interval >= 30 * 60 * 1000) { "The interval should be at least 30 minutes" }
        uploadInterval = interval
        return this
    }

    fun withUploadMax(uploadMax: Int): LogConfig {
        // Values outside 1..20 are dropped silently, so withUploadMax(25) keeps the previous
        // value.
        if (uploadMax in 1..20) {
            this.uploadMax = uploadMax
        }
        return this
    }

    internal class LambdaLogCallback(private val callback: (log: Any) -> Unit) : LogCallback {
        override fun onLog(log: Any) = callback(log)
    }

}
