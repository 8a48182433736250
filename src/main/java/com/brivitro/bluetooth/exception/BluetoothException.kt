/*
 * Base exception carrying a message string, extended by the connect and write exceptions.
 */
package com.brivitro.bluetooth.exception

open class BluetoothException(code: Int, val msg: String) : Exception(msg)
