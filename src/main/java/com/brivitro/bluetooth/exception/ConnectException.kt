/*
 * Connection failure exception that also records the device's MAC address.
 */
package com.brivitro.bluetooth.exception

class ConnectException(code: Int, msg: String, val mac: String) : BluetoothException(code, msg)
