/*
 * Wraps a printer so callers read and replace its deviceInfo directly, keeping no copy.
 */
package com.brivitro.print.transmit.printer

import com.brivitro.print.core.printer.device.DeviceInfo

/**
 * 封装设备信息
 *
 */
class ApplyCharsetDeviceInfo(private val printer: BluetoothCpclPrinter) {
    fun get() = printer.deviceInfo

    fun set(v: DeviceInfo) {
        printer.deviceInfo = v
    }
}
