/*
 * Opens an RFCOMM connection to a Bluetooth device on the calling thread and retries failed
 * attempts until their summed time reaches options.connectTimeout. A watchdog thread, started once
 * per call, closes the socket after that timeout so that a blocked connect() gives up. A connected
 * socket is wrapped in a BasicWriteRunnable and stored in mSocketMap under the device address
 * before success is reported. A timeout or a cancellation removes that entry and reports fail with
 * code 2 or 3.
 */
package com.brivitro.bluetooth.connect

import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothSocket
import com.brivitro.bluetooth.entity.BluetoothOptions
import com.brivitro.bluetooth.entity.ConnectInfo
import com.brivitro.bluetooth.exception.ConnectException
import com.brivitro.bluetooth.ext.mSocketMap
import com.brivitro.bluetooth.write.BasicWriteRunnable
import kotlin.concurrent.thread

internal class BasicConnector(private val options: BluetoothOptions) : BaseConnector(options) {

    /**
     * 创建检测多久连接超时的线程
     */
    private fun checkTimeout(socket: BluetoothSocket, isConnecting: Boolean): Thread {
        // 发起连接的线程，超时后若仍在运行则关闭 socket
        val t = Thread.currentThread()
        return thread {
            try {
                // A successful connect interrupts this sleep, and the empty catch swallows the
                // exception, so the socket stays open.
                Thread.sleep(options.connectTimeout.toLong())
                if (isConnecting) {
                    if (t.isAlive) {
                        // Closing the socket makes the blocking connect() on the connecting thread
                        // throw, which sends it into the retry and timeout path.
                        socket.close()
                    }
                }
            } catch (e: Exception) {

            }
        }
    }

    override fun threadConnect(device: BluetoothDevice) {
        var timeout = 0L
        var connected = false
        var socket: BluetoothSocket? = null
        var checkTimeout: Thread? = null
        // connecting is shared with the base class, so clearing it elsewhere stops the retries and
        // leads to the cancel report below.
        while (connecting) {
            val beginTime = System.currentTimeMillis()
            // A stored writer means a socket was made on an earlier loop pass; creating a new one
            // is skipped then, unless this call has no socket of its own yet.
            val basicWriteRunnable = mSocketMap[device.address]
            try {
                if (basicWriteRunnable == null || socket == null) {
                    socket = device.createRfcommSocketToServiceRecord(uuid)
                }
                if (socket == null) {
                    fail(ConnectException(1, "Failed to get socket", mac))
                    connecting = false
                    continue
                }
                if (!socket.isConnected) {
                    if (checkTimeout == null) {
                        // Only one watchdog is made per call, so its timer runs from the first
                        // attempt, not from each retry.
                        checkTimeout = checkTimeout(socket, connecting)
                    }
                    socket.connect()
                    // The writer is stored before success is called, so the map already holds it
                    // when success runs.
                    mSocketMap[device.address] = BasicWriteRunnable(socket)
                    success(ConnectInfo(mac = mac, socket = socket))
                    if (checkTimeout != null) {
                        //已经连接成功，可以结束监听线程了
                        checkTimeout.interrupt()
                    }
                    connected = true
                }
                connecting = false
            } catch (e: Exception) {
                e.printStackTrace()
                try {
                    Thread.sleep(100L)
                } catch (e: Exception) {
                }
                // For example, with connectTimeout 10000 and attempts that fail after about 2400
                // ms plus the 100 ms pause, timeout grows to 2500, 5000, 7500 and 10000, so the
                // fourth failure reports code 2.
                timeout += (System.currentTimeMillis() - beginTime)
                //已经超过了设置的最大时间
                if (timeout >= options.connectTimeout) {
                    mSocketMap.remove(device.address)
                    try {
                        socket?.close()
                    } catch (e: Exception) {
                    }
                    connecting = false
                    fail(ConnectException(2, e.message ?: "Connection timeout", mac))
                }
            }
        }
        //没有连接可能是设备没打开，手机蓝牙问题等
        //没有超时,可以认为是取消了，超时的异常上面处理了
        if (!connected && !connecting && timeout < options.connectTimeout) {
            // This runs when the loop stopped without a connection and under the time limit, so
            // the stored writer and the socket are released here.
            mSocketMap.remove(device.address)
            try {
                socket?.close()
            } catch (e: Exception) {
            }
            fail(ConnectException(3, "Connection cancel", mac))
        }
    }

    override fun threadDisconnect(mac: String) {
        // Disconnects mac first and only then calls the finish callback.
        disconnectInternal(mac)
        disconnectFinish()
    }

}
