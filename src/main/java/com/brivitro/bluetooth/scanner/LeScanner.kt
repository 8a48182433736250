/*
 * Runs the adapter-level LE scan for API 18 devices and passes each found device to success() with
 * its RSSI and raw advertisement bytes. Start and stop use one shared callback.
 */
package com.brivitro.bluetooth.scanner

import android.annotation.TargetApi
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.os.Build
import com.brivitro.bluetooth.entity.BluetoothOptions
import com.brivitro.bluetooth.ext.mAdapter

@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
class LeScanner(options: BluetoothOptions) : BaseScanner(options) {

    private val mCallback = BluetoothAdapter.LeScanCallback { device, rssi, scanRecord ->
        device?.let {
            success(
                com.brivitro.bluetooth.entity.ScanResult(
                    device, rssi
                ).apply {
                    scanRecordBytes = scanRecord
                }
            )
        }
    }

    override fun threadStart() {
        mAdapter?.startLeScan(mCallback)
    }

    override fun threadStop() {
        mAdapter?.stopLeScan(mCallback)
    }

}
