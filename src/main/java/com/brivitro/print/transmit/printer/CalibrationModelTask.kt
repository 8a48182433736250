/*
 * Sends a pair of calibration commands to the printer up to five times, and sends nothing more
 * once a write reports success.
 */
package com.brivitro.print.transmit.printer

import android.util.Log

import com.brivitro.print.core.FeatureFlags

import kotlinx.coroutines.withTimeout

import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.jvm.internal.Ref

internal suspend fun BluetoothCpclPrinter.calibrationModelTask() {
    val status = Ref.BooleanRef()
    status.element = false
    // All attempts together must finish within 20000 ms, or this call throws a timeout
    // cancellation.
    withTimeout(20000) {
        //最多尝试5次，校准成功后不再发送指令
        for (i in 0 until 5) {
            if (status.element) continue
            status.element = suspendCancellableCoroutine { write("READC,MDDLE\r\n".toByteArray(), it) }
            // This overwrites the first write's result, so only this write decides whether later
            // attempts are skipped.
            status.element = suspendCancellableCoroutine { write(byteArrayOf(29, 73, 67), it) }
            if (FeatureFlags.isEnabled()) {
                Log.d(
                    "cpcl-correcting",
                    "times:$i  status:${status.element}  name:${deviceInfo.model}"
                )
            }
        }
    }
}
