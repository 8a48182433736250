/*
 * Write failure exception that also records the target device's MAC address.
 */
package com.brivitro.bluetooth.exception

class WriteException(code: Int, msg: String, val mac: String) : BluetoothException(code, msg)
