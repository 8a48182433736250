/*
 * Holds a connected device's MAC and socket, with optional vendor, version and battery text.
 */
package com.brivitro.bluetooth.entity

import android.bluetooth.BluetoothSocket

data class ConnectInfo(
        val mac: String,
        val socket: BluetoothSocket,
        //厂商
        val companyName: String? = null,
        //版本号
        val deviceVersion: String? = null,
        //电量
        val battery: String? = null
)
