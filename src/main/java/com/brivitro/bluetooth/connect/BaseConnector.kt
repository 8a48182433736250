/*
 * Provides the connection steps for one MAC. connect() sets connecting and posts onConnectStart,
 * then on the options executor resolves the device, applies an optional PIN and runs the
 * subclass's threadConnect. Subclasses report through success, fail and disconnectFinish, which
 * update the connected flag and post every ConnectCallback on the main handler. disconnect runs
 * threadDisconnect on the executor; disconnectInternal closes the socket and removes it from the
 * shared mSocketMap.
 */
package com.brivitro.bluetooth.connect

import android.bluetooth.BluetoothDevice
import com.brivitro.bluetooth.callback.ConnectCallback
import com.brivitro.bluetooth.entity.BluetoothOptions
import com.brivitro.bluetooth.entity.ConnectInfo
import com.brivitro.bluetooth.exception.ConnectException
import com.brivitro.bluetooth.ext.getBluetoothDevice
import com.brivitro.bluetooth.ext.mSocketMap
import com.brivitro.bluetooth.ext.sMainHandler
import java.util.UUID

/**
 * 连接基类：在 options 的线程池中执行连接/断开，并在主线程回调 options 中的连接回调
 */
internal abstract class BaseConnector(private val options: BluetoothOptions) : Connector<ConnectInfo> {

    @Volatile
    var connecting = false

    var mac: String = ""

    var uuid: UUID = options.uuid

    private var mPin: String? = null

    @Volatile
    private var mConnected = false

    abstract fun threadConnect(device: BluetoothDevice)

    abstract fun threadDisconnect(mac: String)

    fun connect(mac: String, pin: String?, uuid: UUID?) {
        this.mac = mac
        this.mPin = pin
        // A null uuid falls back to options.uuid, so a call without one does not keep the UUID of
        // a previous call.
        this.uuid = uuid ?: options.uuid
        connect()
    }

    override fun connect() {
        start()
        options.executor.execute {
            val device = mac.getBluetoothDevice()
            if (device == null) {
                connecting = false
                fail(ConnectException(0, "Device not found", mac))
                return@execute
            }
            mPin?.let {
                try {
                    // If the PIN cannot be set, the exception is swallowed and the connect goes
                    // ahead.
                    device.setPin(it.toByteArray())
                } catch (e: Exception) {
                }
            }
            threadConnect(device)
            // Runs only after threadConnect returns, so connecting stays true for the whole
            // attempt; if threadConnect throws, this is skipped.
            connectFinish()
        }
    }

    override fun start() {
        connecting = true
        callbacks().forEach { c -> sMainHandler.post { c.onConnectStart(mac) } }
    }

    override fun success(connectInfo: ConnectInfo) {
        mConnected = true
        callbacks().forEach { c -> sMainHandler.post { c.onConnectSuccess(connectInfo) } }
    }

    override fun fail(connectException: ConnectException) {
        mConnected = false
        callbacks().forEach { c -> sMainHandler.post { c.onConnectFail(connectException) } }
    }

    override fun connectFinish() {
        connecting = false
    }

    override fun disconnect(isForce: Boolean) {
        // 正在连接时先结束连接循环
        connecting = false
        options.executor.execute { threadDisconnect(mac) }
    }

    /**
     * 移除并关闭该地址的 socket
     */
    fun disconnectInternal(mac: String) {
        mConnected = false
        try {
            mSocketMap.remove(mac)?.socket?.close()
        } catch (e: Exception) {
        }
    }

    override fun disconnectFinish() {
        callbacks().forEach { c -> sMainHandler.post { c.onDisConnect(mac) } }
    }

    /**
     * Needs both the flag and a connected socket in mSocketMap, so a closed or removed socket
     * reads as disconnected even while the flag is still true.
     */
    override fun isConnected(): Boolean = mConnected && mSocketMap[mac]?.socket?.isConnected == true

    override fun setConnected(isConnected: Boolean) {
        mConnected = isConnected
    }

    private fun callbacks(): List<ConnectCallback> =
        options.connectCallbacks.toList() + listOfNotNull(options.connectCallback).filter { it !in options.connectCallbacks }
}
