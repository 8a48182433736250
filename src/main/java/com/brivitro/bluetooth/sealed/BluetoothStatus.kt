/*
 * Closed set of states, each a single object compared by identity.
 */
package com.brivitro.bluetooth.sealed

sealed class BluetoothStatus {
    object None : BluetoothStatus()

    object Opened : BluetoothStatus()

    object Closed : BluetoothStatus()

    object DisConnected : BluetoothStatus()
}
