/*
 * Helpers for print log records: a 32-character hex print number from a random UUID without
 * dashes, the host app's version name or an empty string, and an operator number matched from the
 * SIM operator string. The operator number is 0 when nothing matches or the service is missing.
 * LogInfo.update runs the caller's block on the record and then writes it through the console log
 * manager. dispatchLog hands one content to every registered callback in set order.
 */
package com.brivitro.print.console.ext

import android.content.Context
import android.telephony.TelephonyManager
import com.brivitro.print.console.PrintConsole
import com.brivitro.print.console.log.callback.LogCallback
import com.brivitro.print.console.model.LogInfo
import com.brivitro.print.core.ext.application
import java.util.UUID

/**
 * 每条日志的打印编号
 */
fun generatePrintNo(): String = UUID.randomUUID().toString().replace("-", "")

/**
 * 宿主应用的版本名
 */
fun getHostAppVersion(): String =
    application.packageManager.getPackageInfo(application.packageName, 0).versionName ?: ""

/**
 * 运营商：1 移动，2 联通，3 电信，0 未知
 */
fun getMobileOperator(): Int {
    val manager = application.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager?
    return when (manager?.simOperator) {
        "46000", "46002", "46004", "46007", "46008" -> 1
        "46001", "46006", "46009" -> 2
        "46003", "46005", "46011" -> 3
        else -> 0
    }
}

/**
 * 填写日志字段后写入打印台日志
 */
fun LogInfo.update(block: LogInfo.() -> Unit) {
    block()
    PrintConsole.instance.logManager.write(this)
}

/**
 * 把写入的日志分发给日志回调
 */
fun dispatchLog(content: Any, logCallbacks: Set<LogCallback>) {
    logCallbacks.forEach { it.onLog(content) }
}
