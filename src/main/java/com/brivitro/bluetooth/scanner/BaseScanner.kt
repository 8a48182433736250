/*
 * Runs the common scan cycle around a subclass's threadStart and threadStop. scan() stops any
 * running scan, clears the found addresses, reports the start and any bonded devices, starts the
 * platform scan and schedules a stop after scanTimeout on the main handler. success filters
 * results by name and drops repeated addresses before posting onScanResult. stop and fail both
 * cancel the pending timeout.
 */
package com.brivitro.bluetooth.scanner

import com.brivitro.bluetooth.callback.ScanCallback
import com.brivitro.bluetooth.entity.BluetoothOptions
import com.brivitro.bluetooth.entity.ScanResult
import com.brivitro.bluetooth.exception.BluetoothException
import com.brivitro.bluetooth.ext.exception
import com.brivitro.bluetooth.ext.mAdapter
import com.brivitro.bluetooth.ext.sMainHandler

/**
 * 扫描基类：负责扫描超时、名称过滤、去重，并在主线程回调 options 中的扫描回调
 */
abstract class BaseScanner(private val options: BluetoothOptions) : Scanner<ScanResult> {

    @Volatile
    var isScanning = false
        /**
         * Written only by start, stop and fail; success drops results once it is false.
         */
        private set

    // 本次扫描已回调过的设备地址
    private val mFound = hashSetOf<String>()

    /**
     * A single Runnable instance, so removeCallbacks cancels the exact timeout that scan posted.
     */
    private val mStopRunnable = Runnable { stop() }

    abstract fun threadStart()

    abstract fun threadStop()

    override fun scan() {
        if (isScanning) stop()
        start()
        try {
            threadStart()
        } catch (e: Exception) {
            // If threadStart throws, fail ends the scan and no timeout is scheduled.
            fail(0.exception(e.message))
            return
        }
        sMainHandler.postDelayed(mStopRunnable, options.scanTimeout)
    }

    override fun start() {
        isScanning = true
        mFound.clear()
        callbacks().forEach { c -> sMainHandler.post { c.onScanStart() } }
        if (options.useBound) {
            // 已绑定的设备直接作为扫描结果
            try {
                mAdapter?.bondedDevices?.forEach {
                    // Bonded devices go through success, so the name filter and duplicate check
                    // apply to them too; a SecurityException skips them all.
                    success(ScanResult(it, fromBounded = true))
                }
            } catch (e: SecurityException) {
            }
        }
    }

    override fun stop() {
        sMainHandler.removeCallbacks(mStopRunnable)
        // The timeout is cancelled even when not scanning; the early return then prevents a second
        // onScanStop.
        if (!isScanning) return
        isScanning = false
        try {
            threadStop()
        } catch (e: Exception) {
        }
        callbacks().forEach { c -> sMainHandler.post { c.onScanStop() } }
    }

    override fun success(scanResult: ScanResult) {
        if (!isScanning) return
        val regex = options.regexWithName
        if (regex.isNotEmpty()) {
            val name = try {
                scanResult.device.name
            } catch (e: SecurityException) {
                null
            } ?: return
            // With startWith the pattern is a plain prefix, so "HC" matches "HC-05"; otherwise it
            // is a regex matched anywhere, so "05$" also matches "HC-05". Whenever a filter is
            // set, a device without a name is dropped.
            val matched = if (options.startWith) name.startsWith(regex) else Regex(regex).containsMatchIn(name)
            if (!matched) return
        }
        // mFound.add returns false for an address already reported in this scan, which drops the
        // repeat.
        if (options.filterSameDevice && !mFound.add(scanResult.device.address)) return
        callbacks().forEach { c -> sMainHandler.post { c.onScanResult(scanResult) } }
    }

    override fun fail(exception: BluetoothException) {
        sMainHandler.removeCallbacks(mStopRunnable)
        isScanning = false
        callbacks().forEach { c -> sMainHandler.post { c.onScanFail(exception) } }
    }

    private fun callbacks(): List<ScanCallback> =
        options.scanCallbacks.toList() + listOfNotNull(options.scanCallback).filter { it !in options.scanCallbacks }
}
