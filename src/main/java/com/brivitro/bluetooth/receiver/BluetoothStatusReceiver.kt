/*
 * Forwards the system's Bluetooth on and off broadcasts to every registered callback. One shared
 * receiver is attached to the application when a callback first registers. It is detached when the
 * last callback unregisters. The companion's callback list and registered flag are static state
 * shared by all callers.
 */
package com.brivitro.bluetooth.receiver

import android.bluetooth.BluetoothAdapter
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import com.brivitro.bluetooth.callback.BluetoothStatusCallback
import com.brivitro.bluetooth.ext.application
import com.brivitro.bluetooth.sealed.BluetoothStatus
import kotlin.jvm.JvmStatic

/**
 * The private constructor means the companion's lazy instance is the only receiver.
 */
class BluetoothStatusReceiver private constructor() : BroadcastReceiver() {

    override fun onReceive(context: Context?, intent: Intent?) {
        if (intent == null) {
            return
        }
        try {
            when (intent.action) {
                BluetoothAdapter.ACTION_STATE_CHANGED -> {
                    // A missing extra gives 0, which matches neither case. The turning-on and
                    // turning-off states also fall through to the empty branch.
                    when (intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0)) {
                        BluetoothAdapter.STATE_OFF -> {
                            // Iterating a copy lets a callback register or unregister during
                            // dispatch without changing the list being looped over.
                            callbacks.toList().forEach { it.onBluetoothStatus("", BluetoothStatus.Closed) }
                        }
                        BluetoothAdapter.STATE_ON -> {
                            callbacks.toList().forEach { it.onBluetoothStatus("", BluetoothStatus.Opened) }
                        }
                        else -> {
                        }
                    }
                }
            }
        } catch (e: Exception) {
        }

    }

    companion object {
        /**
         * This flag stops the receiver from being registered twice.
         */
        private var registered = false

        private val receiver by lazy {
            BluetoothStatusReceiver()
        }

        private val callbacks by lazy {
            arrayListOf<BluetoothStatusCallback>()
        }

        @JvmStatic
        fun register(bluetoothStatusCallback: BluetoothStatusCallback) {
            // A callback that is already in the list is not added again.
            if (!callbacks.contains(bluetoothStatusCallback)) {
                callbacks.add(bluetoothStatusCallback)
            }

            if (!registered) {
                // 注册广播
                application.registerReceiver(receiver, IntentFilter().apply {
                    addAction(BluetoothAdapter.ACTION_STATE_CHANGED)
                })
                registered = true
            }
        }

        @JvmStatic
        fun unregister(bluetoothStatusCallback: BluetoothStatusCallback) {
            // Removing an unknown callback changes nothing, but the detach check below still runs.
            if (callbacks.contains(bluetoothStatusCallback)) {
                callbacks.remove(bluetoothStatusCallback)
            }

            // 移除广播
            if (registered && callbacks.isEmpty()) {
                try {
                    application.unregisterReceiver(receiver)
                } catch (ex: Exception) {

                }
                // The flag resets even if unregistering threw, so the next register attaches the
                // receiver again.
                registered = false
            }
        }
    }
}
