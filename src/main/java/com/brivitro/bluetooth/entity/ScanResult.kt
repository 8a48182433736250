/*
 * Describes one scanned or bonded Bluetooth device. Equality and hashing use only the device
 * address, so the same device with a different rssi or scan record counts as a duplicate in sets
 * and maps.
 */
package com.brivitro.bluetooth.entity

import android.bluetooth.BluetoothDevice
import android.bluetooth.le.ScanRecord

data class ScanResult(
        val device: BluetoothDevice,
        val rssi: Int = -1,
        val connectable: Boolean = true,
        //是不是从以绑定设备中获取的
        val fromBounded: Boolean = false,
) {

    var scanRecord: ScanRecord? = null
    var scanRecordBytes: ByteArray? = null

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || ScanResult::class.java != other::class.java) return false

        other as ScanResult

        return device.address == other.device.address
    }

    override fun hashCode(): Int {
        // This uses only the device address, matching equals, so equal results hash the same.
        return device.address.hashCode()
    }
}
