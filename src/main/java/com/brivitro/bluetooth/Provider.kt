/*
 * Base for Bluetooth connection logic: it turns adapter status into the abstract on, off and none
 * hooks, and forwards ACTION_FOUND broadcasts to bluetoothFind. Subclasses call checkAdapter
 * before working. It registers the status callback and the discovery receiver, then runs the work
 * only when the adapter exists and is enabled. postMain and postThread schedule work on the main
 * handler or the options executor. unregisterReceiver and release undo the registration.
 */
package com.brivitro.bluetooth

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Handler
import android.os.Looper
import com.brivitro.bluetooth.f.BluetoothStatusCallback
import com.brivitro.bluetooth.h.BluetoothOptions
import com.brivitro.bluetooth.k.BluetoothStatus
import java.util.concurrent.Executor

/**
 * 不同的连接，有不同的逻辑，
 */
abstract class Provider constructor(private val options: BluetoothOptions) : BluetoothStatusCallback {

  // 广播接收者
  private var receiver: BroadcastReceiver? = null

  /**
   * Created on first use. unregisterReceiver clears its pending messages with what 0, which
   * Runnables posted with postDelayed use.
   */
  internal val mainHandler: Handler by lazy {
    Handler(Looper.getMainLooper())
  }

  private val tag: String = this::class.java.simpleName

  /**
   * Discovery start and finish broadcasts are delivered too, but BluetoothReceiver ignores every
   * action except ACTION_FOUND.
   */
  private val filter: IntentFilter = IntentFilter().apply {
    addAction(BluetoothDevice.ACTION_FOUND)
    addAction(BluetoothAdapter.ACTION_DISCOVERY_STARTED)
    addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED)
  }

  abstract fun bluetoothOn()

  abstract fun bluetoothOff()

  abstract fun bluetoothNone()

  abstract fun bluetoothFind(intent: Intent)

  override fun onBluetoothStatus(status: BluetoothStatus) {
    when (status) {
      BluetoothStatus.OnStatus -> bluetoothOn()
      BluetoothStatus.OffStatus -> bluetoothOff()
      BluetoothStatus.NoneStatus -> bluetoothNone()
    }
  }

  /**
   * With no adapter it reports NoneStatus. If the adapter is disabled and autoEnable is set, it
   * only calls enable(), so neither block nor status runs. Otherwise it reports OffStatus. The
   * block runs only when the adapter is already enabled.
   */
  protected fun checkAdapter(
    status: ((BluetoothStatus) -> Unit)? = null,
    block: () -> Unit
  ) {
    // Registering before the checks lets later status changes reach this provider while the
    // adapter is missing or off. The null guard keeps repeated calls from registering twice.
    registerReceiver()
    if (BluetoothHelper.adapter() == null) {
      BluetoothStatus.NoneStatus.dispatchStatus()
      status?.invoke(BluetoothStatus.NoneStatus)
    } else {
      if (!BluetoothHelper.isEnabled()) {
        if (options.autoEnable()) {
          BluetoothHelper.adapter()!!.enable()
        } else {
          BluetoothStatus.OffStatus.dispatchStatus()
          status?.invoke(BluetoothStatus.OffStatus)
        }
      } else {
        block.invoke()
      }
    }
  }

  // Runs the block on a Handler or Executor; reports NoneStatus when there is no adapter
  internal fun Any.postInternal(delay: Long = 0L, block: () -> Unit) {
    BluetoothHelper.adapter()?.apply {
      when (this@postInternal) {
        is Handler -> this@postInternal.postDelayed({ block.invoke() }, delay)
        is Executor -> this@postInternal.execute {
          // The delay is spent sleeping on the executor's worker thread, which blocks that thread.
          Thread.sleep(delay)
          block.invoke()
        }
      }
    } ?: BluetoothStatus.NoneStatus.dispatchStatus()
  }

  internal fun postMain(delay: Long = 0L, block: () -> Unit) {
    mainHandler.apply m@{
      BluetoothHelper.adapter()?.apply {
        when (this@m) {
          is Handler -> this@m.postDelayed({ block.invoke() }, delay)
          is Executor -> this@m.execute {
            Thread.sleep(delay)
            block.invoke()
          }
        }
      } ?: BluetoothStatus.NoneStatus.dispatchStatus()
    }
  }

  internal fun postThread(delay: Long = 0L, block: () -> Unit) {
    // The configured executor may be a Handler or an Executor, and each is dispatched like
    // postMain.
    options.executor().apply scheduler@{
      BluetoothHelper.adapter()?.apply {
        when (this@scheduler) {
          is Handler -> this@scheduler.postDelayed({ block.invoke() }, delay)
          is Executor -> this@scheduler.execute {
            Thread.sleep(delay)
            block.invoke()
          }
        }
      } ?: BluetoothStatus.NoneStatus.dispatchStatus()
    }
  }

  inner class BluetoothReceiver : BroadcastReceiver() {

    /**
     * Exceptions thrown by bluetoothFind are swallowed here.
     */
    override fun onReceive(context: Context?, intent: Intent?) {
      intent?.apply {
        try {
          when (action) {
            BluetoothDevice.ACTION_FOUND -> {
              bluetoothFind(this)
            }
          }
        } catch (e: Exception) {
        }
      }
    }
  }

  private fun registerReceiver() {
    BluetoothStatusReceiver.registerCallback(this)
    if (receiver == null) {
      receiver = BluetoothReceiver()
      BluetoothHelper.context().registerReceiver(receiver, filter)
    }
  }

  fun release(){
    try {
      unregisterReceiver()
    }catch (e:Exception){}
  }

  internal fun BluetoothStatus.dispatchStatus(){
    onBluetoothStatus(this)
  }

  protected fun unregisterReceiver() {
    BluetoothStatusReceiver.unregisterCallback(this)
    receiver?.apply {
      BluetoothHelper.context().unregisterReceiver(this)
      this@Provider.receiver = null
    }
    mainHandler.removeMessages(0)
  }
}
