/*
 * Runs a BLE scan through the adapter's BluetoothLeScanner and hands each result to success(),
 * wrapped in the library's own ScanResult. Scan failure codes are turned into exceptions and
 * passed to fail(). threadStart and threadStop both go through onScanner, so both use the same
 * mCallback instance. When no LE scanner can be obtained, fail() is called instead of starting or
 * stopping.
 */
package com.brivitro.bluetooth.scanner

import android.annotation.TargetApi
import android.bluetooth.le.BluetoothLeScanner
import android.bluetooth.le.ScanCallback
import android.bluetooth.le.ScanResult
import android.bluetooth.le.ScanSettings
import android.os.Build
import com.brivitro.bluetooth.entity.BluetoothOptions
import com.brivitro.bluetooth.ext.exception
import com.brivitro.bluetooth.ext.mAdapter

@TargetApi(Build.VERSION_CODES.LOLLIPOP)
internal class BleScanner(private val options: BluetoothOptions) : BaseScanner(options) {

    /**
     * A single callback object is kept so that stopScan can name the scan that startScan began.
     */
    private val mCallback = object : ScanCallback() {
        override fun onScanFailed(errorCode: Int) {
            super.onScanFailed(errorCode)
            // Each known failure code is given a message, and any other code gets "unknown". The
            // code is passed to exception() together with that message.
            fail(
                errorCode.exception(
                    when (errorCode) {
                        SCAN_FAILED_ALREADY_STARTED -> {
                            "Fails to start scan as BLE scan with the same settings is already started by the app."
                        }
                        SCAN_FAILED_APPLICATION_REGISTRATION_FAILED -> {
                            "Fails to start scan as app cannot be registered."
                        }
                        SCAN_FAILED_INTERNAL_ERROR -> {
                            "Fails to start scan due an internal error."
                        }
                        SCAN_FAILED_FEATURE_UNSUPPORTED -> {
                            "Fails to start power optimized scan as this feature is not supported."
                        }
                        SCAN_FAILED_OUT_OF_HARDWARE_RESOURCES -> {
                            "Fails to start scan as it is out of hardware resources."
                        }
                        6 -> {
                            "Fails to start scan as application tries to scan too frequently."
                        }
                        else -> {
                            "unknown"
                        }
                    }
                )
            )
        }

        override fun onScanResult(callbackType: Int, result: ScanResult?) {
            super.onScanResult(callbackType, result)
            // A null result is dropped and success is not called.
            result?.let {
                success(
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        com.brivitro.bluetooth.entity.ScanResult(
                            result.device, result.rssi, result.isConnectable
                        )
                    } else {
                        com.brivitro.bluetooth.entity.ScanResult(
                            result.device, result.rssi
                        )
                    }.apply {
                        // The raw advertisement bytes and the parsed record are both copied, and
                        // each is null when the result has no scan record.
                        scanRecordBytes = result.scanRecord?.bytes
                        scanRecord = result.scanRecord
                    }
                )
            }
        }
    }

    private fun onScanner(block: (bluetoothLeScanner: BluetoothLeScanner) -> Unit) {
        // If the adapter or its LE scanner is null, block is skipped and fail() receives an
        // exception built from code 7 with this message.
        mAdapter?.bluetoothLeScanner?.let {
            block(it)
        } ?: fail(7.exception("BluetoothLeScanner object cannot be acquired"))
    }

    override fun threadStart() {
        onScanner {
            // options.scanSettings is used only when it is a ScanSettings; null or any other type
            // falls back to default settings.
            it.startScan(
                options.filters, (options.scanSettings as? ScanSettings) ?: ScanSettings.Builder().build(), mCallback
            )
        }
    }

    override fun threadStop() {
        onScanner {
            it.stopScan(mCallback)
        }
    }

}
