/*
 * Holds the settings and callback registrations for Bluetooth scanning, connecting and writing as
 * one mutable data class, where every field has a default so callers override only what they need.
 */
package com.brivitro.bluetooth.entity

import android.bluetooth.le.ScanFilter
import android.os.Parcelable
import com.brivitro.bluetooth.callback.BluetoothStatusCallback
import com.brivitro.bluetooth.callback.ConnectCallback
import com.brivitro.bluetooth.callback.GattCallback
import com.brivitro.bluetooth.callback.ScanCallback
import com.brivitro.bluetooth.callback.WriteCallback
import com.brivitro.bluetooth.sealed.ScanMode
import java.util.UUID
import java.util.concurrent.ExecutorService
import java.util.concurrent.SynchronousQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

/**
 * The default executor acts as a cached pool: zero core threads, no practical upper limit, idle
 * threads dropped after 60 seconds, and a SynchronousQueue that hands each task straight to a
 * thread. The callback sets are HashSets, so registering one twice keeps a single entry. As a data
 * class, copy() is shallow and shares the executor, sets and map. The default uuid is the standard
 * Serial Port Profile UUID.
 */
data class BluetoothOptions(
    var executor: ExecutorService = ThreadPoolExecutor(
        0, Int.MAX_VALUE,
        60L, TimeUnit.SECONDS,
        SynchronousQueue()
    ),

    var debug: Boolean = false,

    var scanTimeout: Long = 8 * 1000,

    var connectTimeout: Long = 8 * 1000,

    var writeTimeout: Long = 5 * 1000,

    var mode: ScanMode = ScanMode.Basic,

    var autoScan: Boolean = false,

    var autoOpened: Boolean = false,

    var autoConnectWhenAvailable: Boolean = false,

    var autoConnectWhenRescan: Boolean = false,

    /**
     * 连接次数
     */
    var autoConnectTimes: Int = 2,

    var uuid: UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB"),

    var useBound: Boolean = true,

    var startWith: Boolean = false,

    var filterSameDevice: Boolean = true,

    var regexWithName: String = "",

    var packageSize: Int = 0,

    val bluetoothStatusCallbacks: HashSet<BluetoothStatusCallback> = hashSetOf(),

    var bluetoothStatusCallback: BluetoothStatusCallback? = null,

    val scanCallbacks: HashSet<ScanCallback> = hashSetOf(),

    var scanCallback: ScanCallback? = null,

    val connectCallbacks: HashSet<ConnectCallback> = hashSetOf(),

    var connectCallback: ConnectCallback? = null,

    var gattCallback: GattCallback? = null,

    val writeCallbacks: HashMap<WriteCallback, Boolean> = hashMapOf(),

    var writeCallback: WriteCallback? = null,

    var filters: MutableList<ScanFilter>? = null,

    var scanSettings: Parcelable? = null
)
