/*
 * Declares listener methods for connect, disconnect, service discovery, characteristic and
 * descriptor read, write and change events, and failure, with every payload passed as a String.
 */
package com.brivitro.bluetooth.callback

/**
 * GATT-style events, each value passed as a string.
 */
interface GattCallback {
    fun onConnect()

    fun onDisconnect()

    fun onServicesDiscovered()

    fun onCharacteristicRead(value: String)

    fun onCharacteristicWrite(value: String)

    fun onCharacteristicChanged(value: String)

    fun onDescriptorRead(value: String)

    fun onDescriptorWrite(value: String)

    fun onFail(reason: String)
}
