/*
 * Top-level helpers that send calls either to the Bluetooth singleton or, from activities and
 * fragments, to the instance returned by Bluetooth.with. Every bluetooth builder goes through
 * configureAndScan. String extensions treat the receiver as a MAC address and resolve it through
 * mAdapter.
 */
package com.brivitro.bluetooth.ext

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

import com.brivitro.bluetooth.Bluetooth
import com.brivitro.bluetooth.callback.WriteCallback

import java.lang.reflect.Method

/**
 * <p>Description      : 蓝牙操作方法扩展<br>
 */
fun bluetooth(
  scan: Boolean = true,
  callback: (Bluetooth.() -> Unit)? = null
): Unit = configureAndScan(Bluetooth.getInstance(), callback, scan)

fun bluetoothDisable(): Unit = Bluetooth.getInstance().disable()

fun bluetoothEnable(): Unit = Bluetooth.getInstance().enable()

fun bluetoothRelease(): Unit = Bluetooth.getInstance().release()

fun String?.getBluetoothDevice(): BluetoothDevice? {
  // Null, blank or malformed addresses such as "12:34" return null before the adapter is used.
  if (this.isNullOrBlank() || !BluetoothAdapter.checkBluetoothAddress(this)) return null
  // A valid address still yields null unless mIsAvailable is true and mAdapter is non-null.
  return if (mIsAvailable) mAdapter?.getRemoteDevice(this) else null
}

fun String?.getBluetoothDeviceNotNull(): BluetoothDevice {
  // Throws NullPointerException whenever getBluetoothDevice returns null.
  return this.getBluetoothDevice()!!
}

fun String?.getBluetoothName(): String? {
  return this.getBluetoothDevice()?.name
}

fun String?.getBluetoothNameNotNull(): String {
  return this.getBluetoothDevice()?.name ?: ""
}

/**
 * The configuration block runs before startScan, so its settings are in place when scanning
 * begins.
 */
private fun configureAndScan(bluetooth: Bluetooth, callback: (Bluetooth.() -> Unit)?, scan: Boolean) {
  if (callback != null) {
    bluetooth.callback()
  }
  if (scan) {
    bluetooth.startScan()
  }
}

fun BluetoothDevice.isConnected(): Boolean {
  return try {
    // Calls isConnected through reflection; returns true if that method cannot be found and false
    // on any other failure.
    val method: Method = BluetoothDevice::class.java.getDeclaredMethod("isConnected")
    method.isAccessible = true
    method.invoke(this) as Boolean
  } catch (e: NoSuchMethodException) {
    true
  } catch (e: Exception) {
    false
  }
}

fun WriteCallback.remove(mac: String) {
  Bluetooth.removeWriteCallback(mac, this)
}

/**
 * When bind is true, Bluetooth.with(this) is used in place of the shared getInstance() result.
 */
fun FragmentActivity.bluetooth(
    scan: Boolean = true,
    bind: Boolean = true,
    callback: (Bluetooth.() -> Unit)? = null
): Unit = configureAndScan(
    if (bind) Bluetooth.with(this) else Bluetooth.getInstance(),
    callback,
    scan
)

fun FragmentActivity.bluetoothRelease(): Unit = Bluetooth.with(this).release()

fun Fragment.bluetooth(
  scan: Boolean = true,
  bind: Boolean = true,
  callback: (Bluetooth.() -> Unit)? = null
): Unit = configureAndScan(
    if (bind) Bluetooth.with(this) else Bluetooth.getInstance(),
    callback,
    scan
)

fun Fragment.bluetoothRelease(): Unit = Bluetooth.with(this).release()
