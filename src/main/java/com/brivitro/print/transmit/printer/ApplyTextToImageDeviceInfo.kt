/*
 * Gets and sets the given printer's deviceInfo, so every change lands on that printer.
 */
package com.brivitro.print.transmit.printer

import com.brivitro.print.core.printer.device.DeviceInfo

class ApplyTextToImageDeviceInfo(private val printer: BluetoothCpclPrinter) {
    fun get() = printer.deviceInfo

    fun set(v: DeviceInfo) {
        printer.deviceInfo = v
    }
}
