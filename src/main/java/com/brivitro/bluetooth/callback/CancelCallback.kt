/*
 * Callback interface with one method, onCancel, receiving the affected BluetoothDevice.
 */
package com.brivitro.bluetooth.callback

import android.bluetooth.BluetoothDevice

interface CancelCallback {
    fun onCancel(device: BluetoothDevice)
}
