/*
 * Holds one optional global error handler, volatile so threads see updates.
 */
package com.brivitro.bluetooth

object BluetoothPlugins {
    @Volatile
    var errorHandler: ((Throwable) -> Unit)? = null
}
