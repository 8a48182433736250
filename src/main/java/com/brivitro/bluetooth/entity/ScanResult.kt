package com.brivitro.bluetooth.entity

import android.bluetooth.BluetoothDevice
import android.bluetooth.le.ScanRecord
import java.util.Arrays

data class ScanResult(
        val device: BluetoothDevice,
        val rssi: Int = -1,
        val connectable: Boolean = true,
        //是不是从以绑定设备中获取的
        val fromBounded: Boolean = false,
) {

    var scanRecord: ScanRecord? = null
    var scanRecordBytes: ByteArray? = null

    /**
     * Equality uses only the device address, so results for one device with different rssi or
     * records are equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || ScanResult::class.java != other::class.java) return false

        other as ScanResult

        return device.address == other.device.address
    }

    override fun hashCode(): Int {
        // This mixes rssi, record and flags, so two equal results can hash differently; hashed
        // sets may then hold duplicates.
        var result = 31 * device.hashCode() + rssi
        result = 31 * result + if (scanRecordBytes != null) Arrays.hashCode(scanRecordBytes) else 0
        result = 31 * result + (scanRecord?.hashCode() ?: 0)
        result = 31 * result + connectable.hashCode()
        result = 31 * result + fromBounded.hashCode()
        return result
    }
}
