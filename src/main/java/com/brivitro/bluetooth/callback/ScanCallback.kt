/*
 * Callback interface for scanning: start and stop notices, each ScanResult, and failures as
 * BluetoothException.
 */
package com.brivitro.bluetooth.callback

import com.brivitro.bluetooth.entity.ScanResult
import com.brivitro.bluetooth.exception.BluetoothException

interface ScanCallback {
    fun onScanStart()

    fun onScanStop()

    fun onScanResult(scanResult: ScanResult)

    fun onScanFail(exception: BluetoothException)
}
