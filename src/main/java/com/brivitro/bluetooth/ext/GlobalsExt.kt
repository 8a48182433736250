/*
 * Shared state and helpers for the Bluetooth layer: options read from the Bluetooth singleton, a
 * lazily created default adapter, a main-looper Handler, a concurrent map of write runnables and a
 * disconnect flag. The callback extension properties wrap a plain lambda in a callback object.
 * Success events go to the lambda, failures go to BluetoothPlugins.errorHandler when one is set,
 * and start, stop and disconnect events are ignored. The application property resolves the
 * Application once and caches it in sApp.
 */
package com.brivitro.bluetooth.ext

import android.annotation.SuppressLint
import android.app.Application
import android.bluetooth.BluetoothAdapter
import android.os.Handler
import android.os.Looper
import com.brivitro.bluetooth.Bluetooth
import com.brivitro.bluetooth.BluetoothPlugins
import com.brivitro.bluetooth.callback.BluetoothStatusCallback
import com.brivitro.bluetooth.callback.ConnectCallback
import com.brivitro.bluetooth.callback.ScanCallback
import com.brivitro.bluetooth.callback.WriteCallback
import com.brivitro.bluetooth.entity.BluetoothOptions
import com.brivitro.bluetooth.entity.ConnectInfo
import com.brivitro.bluetooth.entity.ScanResult
import com.brivitro.bluetooth.entity.WriteSuccessInfo
import com.brivitro.bluetooth.exception.BluetoothException
import com.brivitro.bluetooth.exception.ConnectException
import com.brivitro.bluetooth.exception.WriteException
import com.brivitro.bluetooth.sealed.BluetoothStatus
import com.brivitro.bluetooth.write.BasicWriteRunnable
import java.lang.reflect.InvocationTargetException
import java.util.concurrent.ConcurrentHashMap

/**
 * Evaluated once, when this file's top-level members are first touched, so Bluetooth.getInstance()
 * runs at that moment.
 */
val sOptions: BluetoothOptions = Bluetooth.getInstance().options

/**
 * Stays null on a device without a Bluetooth adapter, so every reader has to handle null.
 */
val mAdapter: BluetoothAdapter? by lazy {
    BluetoothAdapter.getDefaultAdapter()
}

// 主线程 Handler
val sMainHandler: Handler by lazy {
    Handler(Looper.getMainLooper())
}

/**
 * Concurrent map keyed by a string, so it can be read and written from different threads without
 * outside locking.
 */
val mSocketMap: ConcurrentHashMap<String, BasicWriteRunnable> by lazy {
    ConcurrentHashMap<String, BasicWriteRunnable>()
}

// 是否是使用者主动断开
var isDisConnectByPerson: Boolean = false

private const val UNDEFINED_ERROR = "undefined exception"

/**
 * Fallback source for application, read only when the reflective lookup left sApp null.
 */
var extApplication: Application? = null

/**
 * The receiver becomes the error code and a null message is replaced, e.g. 3.exception(null) gives
 * BluetoothException(3, "undefined exception").
 */
fun Int.exception(msg: String?): BluetoothException {
    return BluetoothException(this, msg ?: UNDEFINED_ERROR)
}

/**
 * 蓝牙连接回调
 */
val ((connectInfo: ConnectInfo) -> Unit).connectCallback: ConnectCallback
    get() {
        // Each read of this property builds a new callback object that captures the receiving
        // lambda.
        return object : ConnectCallback {
            override fun onConnectStart(mac: String) {
            }

            override fun onConnectSuccess(connectInfo: ConnectInfo) {
                this@connectCallback(connectInfo)
            }

            override fun onConnectFail(e: ConnectException) {
                BluetoothPlugins.errorHandler?.invoke(e)
            }

            override fun onDisConnect(mac: String) {
            }
        }
    }

/**
 * 蓝牙扫描回调
 */
val ((result: ScanResult) -> Unit).scanCallback: ScanCallback
    get() {
        return object : ScanCallback {
            override fun onScanStart() {

            }

            override fun onScanResult(result: ScanResult) {
                this@scanCallback(result)
            }

            override fun onScanStop() {
            }

            override fun onScanFail(e: BluetoothException) {
                BluetoothPlugins.errorHandler?.invoke(e)
            }
        }
    }

// 蓝牙状态回调
val ((result: BluetoothStatus) -> Unit).bluetoothStatusCallback: BluetoothStatusCallback
    get() {
        return object : BluetoothStatusCallback {
            override fun onBluetoothStatus(mac: String, status: BluetoothStatus) {
                this@bluetoothStatusCallback(status)
            }
        }
    }

// 写入打印数据返回成功
val ((info: WriteSuccessInfo) -> Unit).writeCallback: WriteCallback
    get() {
        return object : WriteCallback {
            override fun onWriteSuccess(info: WriteSuccessInfo) {
                this@writeCallback(info)
            }

            override fun onWriteFail(e: WriteException) {
                BluetoothPlugins.errorHandler?.invoke(e)
            }
        }
    }

/**
 * True only when an adapter exists, is enabled and reports STATE_ON, so an adapter that is still
 * turning on gives false.
 */
val mIsAvailable: Boolean
    get() {
        mAdapter?.let {
            return it.isEnabled && it.state == BluetoothAdapter.STATE_ON
        }
        return false
    }

@get:SuppressLint("PrivateApi")
internal val application: Application
    get() {
        // Returns the cached instance, so the reflective lookup runs only until it succeeds once.
        if (sApp != null) {
            return sApp!!
        }
        try {
            sApp = Class.forName("android.app.ActivityThread")
                .getMethod("currentApplication")
                .invoke(null) as Application
        } catch (e: IllegalAccessException) {
            e.printStackTrace()
        } catch (e: InvocationTargetException) {
            e.printStackTrace()
        } catch (e: NoSuchMethodException) {
            e.printStackTrace()
        } catch (e: ClassNotFoundException) {
            e.printStackTrace()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        if (sApp == null) {
            // 反射获取失败时使用外部设置的 Application
            sApp = extApplication
        }
        // Throws NullPointerException when neither reflection nor extApplication supplied an
        // Application.
        return sApp!!
    }

private var sApp: Application? = null
