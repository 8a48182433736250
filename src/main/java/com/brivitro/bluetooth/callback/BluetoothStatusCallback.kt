/*
 * Callback interface reporting a BluetoothStatus for the device at an address.
 */
package com.brivitro.bluetooth.callback

import com.brivitro.bluetooth.sealed.BluetoothStatus

interface BluetoothStatusCallback {
    fun onBluetoothStatus(address: String, status: BluetoothStatus)
}
