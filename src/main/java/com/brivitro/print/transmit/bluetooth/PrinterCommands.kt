/*
 * Holds the fixed probe byte sequences that BluetoothPrintWriter writes before print data, chosen
 * per printer manufacturer and model.
 */
package com.brivitro.print.transmit.bluetooth

object PrinterCommands {

    //获取打印机头指令
    var headerCommand = byteArrayOf(0x1D, 0x99.toByte(), 0x00, 0x00)

    var statusRequestCommand = byteArrayOf(0x10, 0x04, 0x05)

    //有蜂鸣声指令
    val beepCommand = byteArrayOf(0x1B, 0x68)

    val transmitStatusCommand = byteArrayOf(0x10, 0x04, 0x02)

    //打印纸状态请求指令
    val paperStatusCommand = byteArrayOf(0x10, 0x04, 0x04)

}
