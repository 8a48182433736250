/*
 * Contract for scanners: scan control calls plus result and failure reporting.
 */
package com.brivitro.bluetooth.scanner

import com.brivitro.bluetooth.exception.BluetoothException

interface Scanner<T> {
    fun scan()
    fun start()
    fun stop()
    fun success(scanResult: T)
    fun fail(exception: BluetoothException)
}
