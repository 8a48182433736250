/*
 * Writes buffered bytes to a connected BluetoothSocket, then waits for a reply on the same socket
 * and reports the outcome on the main thread. Callers fill the buffer and the callbacks through
 * the chained setters before calling run(), which blocks while it polls for input. Each outcome
 * goes to mWriteCallback and to every other callback in mWriteCallbacks. Callbacks added with
 * autoRemove true are dropped after each outcome. If the socket or device is not connected, the
 * socket is removed from mSocketMap and closed before the failure is reported.
 */
package com.brivitro.bluetooth.write

import android.bluetooth.BluetoothSocket
import com.brivitro.bluetooth.callback.WriteCallback
import com.brivitro.bluetooth.entity.WriteSuccessInfo
import com.brivitro.bluetooth.exception.WriteException
import com.brivitro.bluetooth.ext.isConnected
import com.brivitro.bluetooth.ext.mSocketMap
import com.brivitro.bluetooth.ext.sMainHandler
import java.io.InputStream

class BasicWriteRunnable(val socket: BluetoothSocket) : Runnable {

    private val mData = arrayListOf<Byte>()

    private var mWriteTimeout = 5000L

    private var mWriteCallback: WriteCallback? = null

    /**
     * Maps each extra callback to its autoRemove flag. The linked map keeps notification in
     * insertion order.
     */
    private val mWriteCallbacks = linkedMapOf<WriteCallback, Boolean>()

    private var mPackageSize = 0

    var isConnected: Boolean = false

    private fun postFail(
        code: Int, msg: String, mac: String
    ) = sMainHandler.post {
        WriteException(
            code, msg, mac
        ).let { e ->
            mWriteCallback?.onWriteFail(e)
            // mWriteCallback is filtered out here so a callback that is both set and added is told
            // only once.
            mWriteCallbacks.filterKeys {
                it != mWriteCallback
            }.forEach { c ->
                c.key.onWriteFail(e)
            }
            removeCallback()
        }
    }

    private fun postSuccess(write: WriteSuccessInfo) = sMainHandler.post {
        mWriteCallback?.onWriteSuccess(write)
        mWriteCallbacks.filterKeys {
            it != mWriteCallback
        }.forEach {
            it.key.onWriteSuccess(write)
        }
        removeCallback()
    }

    private fun removeCallback() {
        // Only callbacks with autoRemove true are removed. filterValues builds a new map, so
        // removing entries does not change the map being iterated.
        mWriteCallbacks
            .filterValues { it }
            .keys.forEach {
                removeWriteCallback(it)
            }
    }

    /**
     * Polls available() until bytes appear or mWriteTimeout milliseconds pass, then reads once and
     * returns what was available at that moment. An empty array means a timeout, end of stream or
     * an exception.
     */
    private fun readByteArray(input: InputStream): ByteArray {
        return try {
            val start = System.currentTimeMillis()
            do {
                val size = input.available()
                if (size > 0) {
                    ByteArray(size).let { result ->
                        return if (input.read(result) <= 0) {
                            ByteArray(0)
                        } else {
                            result
                        }
                    }
                }
            } while (System.currentTimeMillis() - start <= mWriteTimeout)
            ByteArray(0)
        } catch (e: Exception) {
            ByteArray(0)
        }
    }

    fun addWriteCallback(
        writeCallback: HashMap<WriteCallback, Boolean>
    ): BasicWriteRunnable {
        mWriteCallbacks.putAll(
            writeCallback
        )
        return this
    }

    fun setData(data: ByteArray): BasicWriteRunnable {
        mData.clear()
        return addData(data)
    }

    fun setData(data: Byte): BasicWriteRunnable {
        mData.clear()
        return addData(data)
    }

    fun setPackageSize(packageSize: Int): BasicWriteRunnable {
        mPackageSize = packageSize
        return this
    }

    fun setData(data: List<Byte>): BasicWriteRunnable {
        mData.clear()
        return addData(data)
    }

    fun setWriteTimeout(writeTimeout: Long): BasicWriteRunnable {
        // Values under 2000 ms are ignored, so the previous timeout stays (5000 ms by default).
        if (writeTimeout >= 2000) {
            mWriteTimeout = writeTimeout
        }
        return this
    }

    fun setWriteCallback(writeCallback: WriteCallback?): BasicWriteRunnable {
        mWriteCallback = writeCallback
        return this
    }

    fun addWriteCallback(
        writeCallback: WriteCallback,
        autoRemove: Boolean
    ): BasicWriteRunnable {
        mWriteCallbacks[writeCallback] = autoRemove
        return this
    }

    fun removeWriteCallback(
        writeCallback: WriteCallback
    ): BasicWriteRunnable {
        mWriteCallbacks.remove(writeCallback)
        return this
    }

    fun addData(data: ByteArray): BasicWriteRunnable {
        mData.addAll(data.asList())
        return this
    }

    fun addData(data: Byte): BasicWriteRunnable {
        mData.add(data)
        return this
    }

    fun addData(data: List<Byte>): BasicWriteRunnable {
        mData.addAll(data)
        return this
    }

    override fun run() {
        var deviceAddal = socket.remoteDevice.address
        // Writes only when both the socket and the device report connected; otherwise the failure
        // branch reports code 1.
        if (socket.isConnected && socket.remoteDevice.isConnected()) {
            val out = socket.outputStream
            var inp = socket.inputStream
            try {
                // Packages smaller than 10 bytes are not split
                val data = if (mPackageSize >= 10) mData.chunked(mPackageSize) else listOf(mData)
                data.forEach {
                    out.write(it.toByteArray())
                }
                out.flush()
                // The buffer is emptied so that a later run starts empty unless data is added
                // again.
                mData.clear()
                // A read timeout still counts as success, with an empty reply.
                val result = readByteArray(inp)
                postSuccess(WriteSuccessInfo(deviceAddal, result))
                return
            } catch (e: Exception) {
                // Both streams are closed after a write or read error. Errors while closing are
                // swallowed so the failure is still reported with code 0.
                try {
                    out.close()
                    inp.close()
                } catch (e: Exception) {
                }
                postFail(0, e.message ?: "unknown", deviceAddal)
            }
        } else {
            try {
                mSocketMap.remove(socket.remoteDevice?.address)
                socket.close()
            } catch (e: Exception) {
            }
            postFail(1, "Device is not connected", deviceAddal)
        }
    }

}
