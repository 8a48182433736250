/*
 * Top-level helpers for classic Bluetooth connections: connect, connect via connectSingle,
 * disconnect, query connection state and list live sockets. Each helper has three forms, a plain
 * one that uses Bluetooth.instance and FragmentActivity and Fragment extensions that use
 * Bluetooth.with(this); otherwise the forms match. The connect helpers register the optional
 * callback before starting the connection. The list getters walk the shared mSocketMap, keep
 * entries whose MAC still reports connected, and then disconnect the others.
 */
package com.brivitro.bluetooth.ext

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

import com.brivitro.bluetooth.Bluetooth
import com.brivitro.bluetooth.callback.ConnectCallback
import com.brivitro.bluetooth.entity.ConnectInfo

import java.util.UUID

/**
 * 经典蓝牙连接（connectSingle）
 */
@JvmOverloads
fun bluetoothConnectSingle(
    mac: String,
    pin: String? = null,
    uuid: UUID? = null,
    connectCallback: ConnectCallback? = null
): Bluetooth = Bluetooth.instance.also { blue ->
    connectCallback?.let { blue.addConnectCallback(it) }
    // The callback is added before connectSingle runs, so it is already registered when the
    // attempt starts; also makes the function return the same Bluetooth object for chaining.
    blue.connectSingle(mac, pin, uuid)
}

/**
 * 经典蓝牙连接
 */
@JvmOverloads
fun bluetoothConnect(
    mac: String,
    pin: String? = null,
    uuid: UUID? = null,
    connectCallback: ConnectCallback? = null
): Bluetooth = Bluetooth.instance.also { blue ->
    connectCallback?.let { blue.addConnectCallback(it) }
    // Same flow as bluetoothConnectSingle, except that connect is called in place of
    // connectSingle.
    blue.connect(mac, pin, uuid)
}

/**
 * 经典蓝牙断开
 */
@JvmOverloads
fun bluetoothDisconnect(mac: String, disconnected: Boolean = false) {
    // The disconnected flag is passed through unchanged; it defaults to false for Java callers
    // through @JvmOverloads.
    Bluetooth.instance.disconnect(mac, disconnected)
}

/**
 * 获取已连接的蓝牙 socket 信息集合，未连接的会被断开
 */
val bluetoothConnectedList: List<ConnectInfo>
    get() {
        val socketList = mutableListOf<ConnectInfo>()
        val disconnectList = mutableListOf<String>()
        // Each key of mSocketMap is a MAC address, checked with isConnected; for a connected
        // entry, the socket held in its value is wrapped in a ConnectInfo.
        mSocketMap.forEach {
            if (Bluetooth.instance.isConnected(it.key)) {
                socketList.add(ConnectInfo(it.key, it.value.socket))
            } else {
                disconnectList.add(it.key)
            }
        }

        // Disconnects run only after the loop over mSocketMap has finished, so these calls never
        // change the map while it is being walked. Example: with A connected and B not, the getter
        // returns [A] and calls disconnect(B); an empty map gives an empty list and no
        // disconnects.
        disconnectList.forEach {
            // This passes only the MAC, so disconnect uses its default for the second argument.
            Bluetooth.instance.disconnect(it)
        }

        return socketList
    }

/**
 * 是否存在已连接的蓝牙连接信息
 */
val hasBluetoothConnected: Boolean
    get() = Bluetooth.instance.hasConnected()

/**
 * 是否与指定的蓝牙连接着
 */
fun isBluetoothConnected(mac: String): Boolean {
    return Bluetooth.instance.isConnected(mac)
}

/**
 * 经典蓝牙断开
 */
@JvmOverloads
fun FragmentActivity.bluetoothDisconnect(mac: String, disconnected: Boolean = false) {
    // The activity-bound instance from Bluetooth.with is used here in place of Bluetooth.instance.
    Bluetooth.with(this).disconnect(mac, disconnected)
}

/**
 * 是否存在已连接的蓝牙连接信息
 */
val FragmentActivity.hasBluetoothConnected: Boolean
    get() = Bluetooth.with(this).hasConnected()

/**
 * 是否与指定的蓝牙连接着
 */
fun FragmentActivity.isBluetoothConnected(mac: String): Boolean {
    return Bluetooth.with(this).isConnected(mac)
}

/**
 * 经典蓝牙断开
 */
@JvmOverloads
fun Fragment.bluetoothDisconnect(mac: String, disconnected: Boolean = false) {
    Bluetooth.with(this).disconnect(mac, disconnected)
}

/**
 * 是否存在已连接的蓝牙连接信息
 */
val Fragment.hasBluetoothConnected: Boolean
    get() = Bluetooth.with(this).hasConnected()

/**
 * 是否与指定的蓝牙连接着
 */
fun Fragment.isBluetoothConnected(mac: String): Boolean {
    return Bluetooth.with(this).isConnected(mac)
}

/**
 * 连接蓝牙设备
 */
@JvmOverloads
fun FragmentActivity.bluetoothConnect(
    mac: String,
    pin: String? = null,
    uuid: UUID? = null,
    connectCallback: ConnectCallback? = null
): Bluetooth = Bluetooth.with(this).also { blue ->
    connectCallback?.let { blue.addConnectCallback(it) }
    // Same flow as the top-level bluetoothConnect, but it goes through the activity-bound
    // instance.
    blue.connect(mac, pin, uuid)
}

/**
 * 通过 connectSingle 连接蓝牙设备
 */
@JvmOverloads
fun FragmentActivity.bluetoothConnectSingle(
    mac: String,
    pin: String? = null,
    uuid: UUID? = null,
    connectCallback: ConnectCallback? = null
): Bluetooth = Bluetooth.with(this).also { blue ->
    connectCallback?.let { blue.addConnectCallback(it) }
    blue.connectSingle(mac, pin, uuid)
}

/**
 * 连接蓝牙设备
 */
@JvmOverloads
fun Fragment.bluetoothConnect(
    mac: String,
    pin: String? = null,
    uuid: UUID? = null,
    connectCallback: ConnectCallback? = null
): Bluetooth = Bluetooth.with(this).also { blue ->
    connectCallback?.let { blue.addConnectCallback(it) }
    blue.connect(mac, pin, uuid)
}

/**
 * 通过 connectSingle 连接蓝牙设备
 */
@JvmOverloads
fun Fragment.bluetoothConnectSingle(
    mac: String,
    pin: String? = null,
    uuid: UUID? = null,
    connectCallback: ConnectCallback? = null
): Bluetooth = Bluetooth.with(this).also { blue ->
    connectCallback?.let { blue.addConnectCallback(it) }
    blue.connectSingle(mac, pin, uuid)
}

/**
 * 获取已连接的蓝牙 socket 信息集合，未连接的会被断开
 */
val FragmentActivity.bluetoothConnectedList: List<ConnectInfo>
    get() {
        val socketList = mutableListOf<ConnectInfo>()
        val disconnectList = mutableListOf<String>()
        mSocketMap.forEach {
            // Inside the forEach lambda, this still refers to the FragmentActivity, because the
            // lambda has no receiver of its own; Bluetooth.with(this) is called again for each
            // entry.
            if (Bluetooth.with(this).isConnected(it.key)) {
                socketList.add(ConnectInfo(it.key, it.value.socket))
            } else {
                disconnectList.add(it.key)
            }
        }

        disconnectList.forEach {
            Bluetooth.with(this).disconnect(it)
        }

        return socketList
    }

/**
 * 获取已连接的蓝牙 socket 信息集合，未连接的会被断开
 */
val Fragment.bluetoothConnectedList: List<ConnectInfo>
    get() {
        val socketList = mutableListOf<ConnectInfo>()
        val disconnectList = mutableListOf<String>()
        mSocketMap.forEach {
            // This uses the same check-then-disconnect pass as the activity version, with
            // Bluetooth.with bound to the Fragment.
            if (Bluetooth.with(this).isConnected(it.key)) {
                socketList.add(ConnectInfo(it.key, it.value.socket))
            } else {
                disconnectList.add(it.key)
            }
        }

        disconnectList.forEach {
            Bluetooth.with(this).disconnect(it)
        }

        return socketList
    }
