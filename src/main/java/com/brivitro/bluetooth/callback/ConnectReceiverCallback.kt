/*
 * Single-method callback interface that receives a BluetoothDevice through connect.
 */
package com.brivitro.bluetooth.callback

import android.bluetooth.BluetoothDevice

interface ConnectReceiverCallback {
    fun connect(device: BluetoothDevice)
}
