/*
 * Wraps classic Bluetooth behind a shared instance and per-page instances. Setters write straight
 * into BluetoothOptions. Scans go through one BaseScanner chosen by scan mode, connections through
 * one BaseConnector per MAC, and writes through the socket runnables in the global mSocketMap. The
 * Provider hooks pass discovered devices to the active scanner and post status changes to
 * callbacks on the main handler. When the adapter turns off they remember connected MACs so those
 * devices can reconnect when it turns back on. Instances from with() start from a copy of the
 * shared options and are released on ON_DESTROY.
 */
package com.brivitro.bluetooth

import android.app.Application
import android.bluetooth.BluetoothDevice
import android.content.Intent
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.brivitro.bluetooth.callback.BluetoothStatusCallback
import com.brivitro.bluetooth.callback.ConnectCallback
import com.brivitro.bluetooth.callback.ScanCallback
import com.brivitro.bluetooth.callback.WriteCallback
import com.brivitro.bluetooth.connect.BaseConnector
import com.brivitro.bluetooth.connect.BasicConnector
import com.brivitro.bluetooth.entity.BluetoothOptions
import com.brivitro.bluetooth.entity.ScanResult
import com.brivitro.bluetooth.exception.ConnectException
import com.brivitro.bluetooth.exception.WriteException
import com.brivitro.bluetooth.ext.exception
import com.brivitro.bluetooth.ext.isConnected
import com.brivitro.bluetooth.ext.isDisConnectByPerson
import com.brivitro.bluetooth.ext.mAdapter
import com.brivitro.bluetooth.ext.mSocketMap
import com.brivitro.bluetooth.ext.sMainHandler
import com.brivitro.bluetooth.provider.Provider
import com.brivitro.bluetooth.receiver.BluetoothStatusReceiver
import com.brivitro.bluetooth.scanner.BaseScanner
import com.brivitro.bluetooth.scanner.BasicScanner
import com.brivitro.bluetooth.scanner.BleScanner
import com.brivitro.bluetooth.sealed.BluetoothStatus
import com.brivitro.bluetooth.sealed.ScanMode
import java.util.UUID
import java.util.WeakHashMap
import com.brivitro.bluetooth.ext.extApplication as globalExtApplication

/**
 * 经典蓝牙入口：配置、扫描、连接、断开、写入
 */
class Bluetooth private constructor(options: BluetoothOptions) : Provider(options) {

    /**
     * Created by scanner() on first use and replaced when the scan mode no longer matches;
     * bluetoothFind passes results to it only while it is scanning.
     */
    private var mScanner: BaseScanner? = null

    /**
     * Holds one connector per MAC, created on first use by connector() and kept for the life of
     * this instance; access goes through its own monitor.
     */
    private val mConnectors = hashMapOf<String, BaseConnector>()

    // 蓝牙关闭时仍连接着、打开后需要自动重连的设备
    private val mReconnectMacs = linkedSetOf<String>()

    /**
     * Backed by a top-level property, so every Bluetooth instance reads and writes the same
     * Application.
     */
    var extApplication: Application?
        get() = globalExtApplication
        set(value) {
            globalExtApplication = value
        }

    /**
     * This and the properties below keep no state of their own; they read and write options, so a
     * change takes effect at the next scan or connect that reads it.
     */
    var scanTimeout: Long
        get() = options.scanTimeout
        set(value) {
            options.scanTimeout = value
        }

    var scanMode: ScanMode
        get() = options.mode
        set(value) {
            options.mode = value
        }

    var filterWithName: String
        get() = options.regexWithName
        set(value) {
            options.regexWithName = value
        }

    /**
     * The receiver is registered on every assignment, null included.
     */
    var bluetoothStatusCallback: BluetoothStatusCallback?
        get() = options.bluetoothStatusCallback
        set(value) {
            options.bluetoothStatusCallback = value
            // 设置了状态回调就需要监听蓝牙开关
            BluetoothStatusReceiver.register(this)
        }

    fun useBondedDevices(use: Boolean) {
        options.useBound = use
    }

    fun autoScan(auto: Boolean) {
        options.autoScan = auto
    }

    fun autoConnectWhenAvailable(auto: Boolean) {
        options.autoConnectWhenAvailable = auto
    }

    fun addScanCallback(callback: ScanCallback) {
        options.scanCallbacks.add(callback)
    }

    fun addConnectCallback(callback: ConnectCallback) {
        options.connectCallbacks.add(callback)
    }

    fun startScan() {
        // The first lambda gets the adapter status and reports it as a scan failure through the
        // current scanner; the second starts the scan.
        checkAdapter({ status -> scanner().fail(statusException(status)) }) {
            scanner().scan()
        }
    }

    fun stopScan() {
        mScanner?.stop()
    }

    private fun scanner(): BaseScanner {
        // The current scanner is reused only if it is the class the mode needs. For example,
        // switching scanMode to Low after a classic scan stops the BasicScanner and creates a
        // BleScanner in its place.
        val wanted = if (options.mode == ScanMode.Low) BleScanner::class.java else BasicScanner::class.java
        mScanner?.let { if (wanted.isInstance(it)) return it else it.stop() }
        return (if (options.mode == ScanMode.Low) BleScanner(options) else BasicScanner(options)).also { mScanner = it }
    }

    @JvmOverloads
    fun connect(mac: String, pin: String? = null, uuid: UUID? = null) {
        // In Low mode the BLE scanner is left running; in any other mode an ongoing scan is
        // stopped before connecting.
        if (options.mode != ScanMode.Low) mScanner?.stop()
        checkAdapter({ status ->
            val e = statusException(status)
            // The adapter failure is reported through this MAC's connector, so ConnectCallbacks
            // receive code 0 with the adapter message and the address.
            connector(mac).fail(ConnectException(0, e.msg, mac))
        }) {
            val connector = connector(mac)
            // A connect call made while an attempt is still in progress is dropped, not queued.
            if (!connector.connecting) connector.connect(mac, pin, uuid)
        }
    }

    /**
     * 只保持一个连接：先断开其它已连接的设备
     */
    @JvmOverloads
    fun connectSingle(mac: String, pin: String? = null, uuid: UUID? = null) {
        // filter copies the keys into a new list before any disconnect runs; only MACs with a
        // socket entry are affected, and the target is left connected if it already is.
        mSocketMap.keys.filter { it != mac }.forEach { disconnect(it) }
        connect(mac, pin, uuid)
    }

    /**
     * Because getOrPut runs under the lock, concurrent callers for the same MAC always get the
     * same connector.
     */
    private fun connector(mac: String): BaseConnector =
        synchronized(mConnectors) { mConnectors.getOrPut(mac) { BasicConnector(options).also { it.mac = mac } } }

    @JvmOverloads
    fun disconnect(mac: String, disconnected: Boolean = false) {
        // The flag is global, not per MAC: the most recent disconnect call decides whether
        // bluetoothOff queues every socket MAC for reconnection.
        isDisConnectByPerson = disconnected
        // Removing the MAC here means a device disconnected through this call is not reconnected
        // when the adapter comes back on.
        mReconnectMacs.remove(mac)
        connector(mac).disconnect(true)
    }

    fun isConnected(mac: String): Boolean {
        // Returns false when there is no socket entry; otherwise both the socket and the remote
        // device's isConnected must report true.
        val socket = mSocketMap[mac]?.socket ?: return false
        return socket.isConnected && socket.remoteDevice.isConnected()
    }

    fun hasConnected(): Boolean = mSocketMap.keys.any { isConnected(it) }

    fun enable() {
        mAdapter?.enable()
    }

    fun disable() {
        mAdapter?.disable()
    }

    @JvmOverloads
    fun write(
        mac: String,
        data: ByteArray,
        writeCallback: WriteCallback? = null,
        timeout: Long = options.writeTimeout,
        needResponse: Boolean = true
    ) {
        val runnable = mSocketMap[mac]
        if (runnable == null || !isConnected(mac)) {
            // Fails at once with code 1. The per-call callback, the options default and every
            // registered write callback each get onWriteFail once on the main thread, because
            // distinct removes duplicates.
            val e = WriteException(1, "Device is not connected", mac)
            (listOfNotNull(writeCallback, options.writeCallback) + options.writeCallbacks.keys).distinct()
                .forEach { c -> sMainHandler.post { c.onWriteFail(e) } }
            return
        }
        // The write runs on the options executor. Holding the runnable's lock across the setter
        // chain and run keeps two writes to the same device from mixing their data, timeout and
        // callbacks.
        options.executor.execute {
            synchronized(runnable) {
                runnable.setData(data)
                    .setPackageSize(options.packageSize)
                    .setWriteTimeout(timeout)
                    .setWriteCallback(writeCallback ?: options.writeCallback)
                    .addWriteCallback(options.writeCallbacks)
                    .run()
            }
        }
    }

    /**
     * Discovery broadcasts are ignored unless a scanner exists and is scanning; a missing RSSI
     * extra becomes Short.MIN_VALUE, -32768.
     */
    override fun bluetoothFind(intent: Intent) {
        val scanner = mScanner ?: return
        if (!scanner.isScanning) return
        val device: BluetoothDevice = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE) ?: return
        val rssi = intent.getShortExtra(BluetoothDevice.EXTRA_RSSI, Short.MIN_VALUE).toInt()
        scanner.success(ScanResult(device, rssi))
    }

    override fun bluetoothOn() {
        dispatchStatus(BluetoothStatus.Opened)
        if (options.autoScan) startScan()
        if (options.autoConnectWhenAvailable) {
            // The set is copied and cleared before reconnecting, so each remembered MAC gets one
            // attempt for each time the adapter turns on.
            val macs = mReconnectMacs.toList()
            mReconnectMacs.clear()
            macs.forEach { connect(it) }
        }
    }

    override fun bluetoothOff() {
        // Unless the last disconnect was flagged as made by the user, every MAC with a socket
        // entry is remembered; the set keeps insertion order, so reconnects follow it.
        if (!isDisConnectByPerson) mReconnectMacs.addAll(mSocketMap.keys)
        mScanner?.stop()
        dispatchStatus(BluetoothStatus.Closed)
    }

    override fun bluetoothNone() {
        dispatchStatus(BluetoothStatus.None)
    }

    /**
     * Registered status callbacks come first and the single status callback last; distinct drops
     * the single one when it is also registered.
     */
    private fun dispatchStatus(status: BluetoothStatus) {
        (options.bluetoothStatusCallbacks.toList() + listOfNotNull(options.bluetoothStatusCallback)).distinct()
            .forEach { c -> sMainHandler.post { c.onBluetoothStatus("", status) } }
    }

    /**
     * None maps to code 0 with NOT_SUPPORTED; any other status, such as Closed, maps to code 1
     * with NOT_OPENED.
     */
    private fun statusException(status: BluetoothStatus) =
        if (status == BluetoothStatus.None) 0.exception(NOT_SUPPORTED) else 1.exception(NOT_OPENED)

    companion object {
        // 回调给使用者的错误信息，使用者按原文比较
        const val NOT_SUPPORTED = "不支持蓝牙"
        const val NOT_OPENED = "蓝牙未打开"

        // Created with default options on first access; getInstance, the static write,
        // removeWriteCallback and with() all use it, and with() copies its options.
        @get:JvmName("sharedInstance")
        val instance: Bluetooth by lazy { Bluetooth(BluetoothOptions()) }

        // Weak keys keep an entry from holding its page in memory; the ON_DESTROY observer also
        // removes the entry explicitly.
        private val sBound = WeakHashMap<LifecycleOwner, Bluetooth>()

        @JvmStatic
        fun getInstance(): Bluetooth = instance

        @JvmStatic
        fun with(activity: FragmentActivity): Bluetooth = bind(activity)

        @JvmStatic
        fun with(fragment: Fragment): Bluetooth = bind(fragment)

        /**
         * 与页面生命周期绑定的实例，页面销毁时释放
         */
        private fun bind(owner: LifecycleOwner): Bluetooth = synchronized(sBound) {
            sBound.getOrPut(owner) {
                // Built from options.copy() of the shared instance when the owner first binds;
                // later with() calls for the same owner return this instance.
                Bluetooth(instance.options.copy()).also { blue ->
                    owner.lifecycle.addObserver(LifecycleEventObserver { _, event ->
                        if (event == Lifecycle.Event.ON_DESTROY) {
                            synchronized(sBound) { sBound.remove(owner) }
                            // Stops any scan before release so a destroyed page leaves no scan
                            // running.
                            blue.stopScan()
                            blue.release()
                        }
                    })
                }
            }
        }

        // Has no @JvmStatic and no default values, so every argument must be passed; it always
        // writes through the shared instance.
        fun write(mac: String, data: ByteArray, writeCallback: WriteCallback?, timeout: Long, needResponse: Boolean) {
            instance.write(mac, data, writeCallback, timeout, needResponse)
        }

        @JvmStatic
        fun removeWriteCallback(mac: String, writeCallback: WriteCallback) {
            // Removes the callback from this device's socket runnable, if there is one, and from
            // the shared instance's registered write callbacks.
            mSocketMap[mac]?.removeWriteCallback(writeCallback)
            instance.options.writeCallbacks.remove(writeCallback)
        }
    }
}
