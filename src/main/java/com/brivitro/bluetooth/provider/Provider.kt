/*
 * Abstract base for a Bluetooth client that checks adapter state before work, listens for
 * discovery broadcasts, and schedules tasks on the main thread or on an executor from the options.
 * checkAdapter registers both receivers, then either reports a status or runs the caller's block.
 * Status values raised through status() arrive at onBluetoothStatus, which maps them to the
 * abstract hooks, and found devices reach bluetoothFind. unregisterReceiver, also reached through
 * release, undoes the registration and clears queued main-thread work.
 */
package com.brivitro.bluetooth.provider

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Handler
import android.os.Looper
import com.brivitro.bluetooth.callback.BluetoothStatusCallback
import com.brivitro.bluetooth.entity.BluetoothOptions
import com.brivitro.bluetooth.ext.application
import com.brivitro.bluetooth.ext.mAdapter
import com.brivitro.bluetooth.ext.mIsAvailable
import com.brivitro.bluetooth.receiver.BluetoothStatusReceiver
import com.brivitro.bluetooth.sealed.BluetoothStatus
import java.util.concurrent.Executor

abstract class Provider(val options: BluetoothOptions) : BluetoothStatusCallback {

    internal val mMainHandler by lazy {
        Handler(Looper.getMainLooper())
    }

    private val mTag = javaClass.simpleName

    private val mFilter = IntentFilter().apply {
        addAction(BluetoothDevice.ACTION_FOUND)
        addAction(BluetoothAdapter.ACTION_DISCOVERY_STARTED)
        addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED)
    }

    private var mBroadcastReceiver: BroadcastReceiver? = null

    private fun registerReceiver() {
        try {
            BluetoothStatusReceiver.register(this)
            // The null check keeps at most one BluetoothReceiver registered per instance, even
            // when checkAdapter is called repeatedly.
            if (mBroadcastReceiver == null) {
                mBroadcastReceiver = BluetoothReceiver()
                application.registerReceiver(mBroadcastReceiver, mFilter)
            }
        } catch (e: Throwable) {
            // Registration errors are printed and swallowed, so checkAdapter still goes on to
            // evaluate the adapter.
            e.printStackTrace()
        }
    }

    /**
     * 蓝牙广播
     */
    inner class BluetoothReceiver : BroadcastReceiver() {
        override fun onReceive(
            context: Context?,
            intent: Intent?
        ) {
            // Only ACTION_FOUND is dispatched; the discovery started and finished actions in the
            // filter fall through the when and are ignored.
            if (intent?.action == null) return
            try {
                when (intent.action) {
                    BluetoothDevice.ACTION_FOUND -> bluetoothFind(intent)
                }
            } catch (e: Exception) {
            }
        }
    }

    /**
     * 检查适配器状态
     *
     * @param block
     */
    protected fun checkAdapter(
        callback: ((BluetoothStatus) -> Unit)? = null,
        block: () -> Unit
    ) {
        // Receivers are registered before the state check, so status changes are heard even when
        // the block does not run.
        registerReceiver()
        when {
            // No adapter means the device has no Bluetooth, so None is pushed to the hooks and to
            // the optional callback.
            mAdapter == null -> {
                val status = BluetoothStatus.None
                status.status()
                callback?.invoke(status)
            }
            !mIsAvailable -> {
                // With autoOpened, only an enable request is made; neither the block nor the
                // callback runs in this branch.
                if (options.autoOpened) {
                    mAdapter?.enable()
                } else {
                    val status = BluetoothStatus.Closed
                    status.status()
                    callback?.invoke(status)
                }
            }
            else -> block()
        }
    }

    /**
     * 蓝牙状态
     *
     * @param status 蓝牙状态
     */
    override fun onBluetoothStatus(
        mac: String,
        status: BluetoothStatus
    ) {
        // Any status other than Opened, Closed or None is ignored.
        when (status) {
            BluetoothStatus.Opened -> bluetoothOn()
            BluetoothStatus.Closed -> bluetoothOff()
            BluetoothStatus.None -> bluetoothNone()
            else -> {}
        }
    }

    /**
     * 获取搜索到的蓝牙设备
     */
    abstract fun bluetoothFind(intent: Intent)

    /**
     * 蓝牙打开
     */
    abstract fun bluetoothOn()

    /**
     * 蓝牙关闭
     */
    abstract fun bluetoothOff()

    /**
     * 蓝牙未初始化完成
     */
    abstract fun bluetoothNone()

    internal fun Any.postInternal(
        delay: Long = 0L,
        block: () -> Unit
    ) {
        // The receiver may be of any type. A Handler gets a delayed post; an Executor runs the
        // block after sleeping for delay on its own thread. Any other type silently drops the
        // block, and a missing adapter reports None instead of running it.
        if (mAdapter != null) {
            when (this) {
                is Handler -> this.postDelayed({ block() }, delay)
                is Executor -> this.execute {
                    Thread.sleep(delay)
                    block()
                }
            }
        } else BluetoothStatus.None.status()
    }

    internal fun postMain(
        delay: Long = 0L,
        block: () -> Unit
    ) {
        // mMainHandler is a Handler, so only the postDelayed branch can match here.
        val target = mMainHandler
        if (mAdapter != null) {
            when (target) {
                is Handler -> target.postDelayed({ block() }, delay)
                is Executor -> target.execute {
                    Thread.sleep(delay)
                    block()
                }
            }
        } else BluetoothStatus.None.status()
    }

    internal fun postThread(
        delay: Long = 0L,
        block: () -> Unit
    ) {
        // Which branch runs depends on the runtime type of options.executor.
        val target = options.executor
        if (mAdapter != null) {
            when (target) {
                is Handler -> target.postDelayed({ block() }, delay)
                is Executor -> target.execute {
                    Thread.sleep(delay)
                    block()
                }
            }
        } else BluetoothStatus.None.status()
    }

    /**
     * 释放资源
     */
    fun release() = try {
        unregisterReceiver()
    } catch (e: Exception) {
    }

    /**
     * 更新状态
     */
    internal fun BluetoothStatus.status() = onBluetoothStatus("", this)

    /**
     * 取消注册
     */
    fun unregisterReceiver() {
        try {
            BluetoothStatusReceiver.unregister(this)
            if (mBroadcastReceiver != null) {
                application.unregisterReceiver(mBroadcastReceiver)
                mBroadcastReceiver = null
            }
            // This removes pending messages whose what is 0, which includes runnables queued by
            // postMain through postDelayed.
            mMainHandler.removeMessages(0)
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }
}
