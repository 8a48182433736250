/*
 * Start and stop scan shortcuts in three forms. The forms without a receiver use the Bluetooth
 * singleton. The FragmentActivity and Fragment forms go through Bluetooth.with(this) for the
 * receiving host.
 */
package com.brivitro.bluetooth.ext

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.brivitro.bluetooth.Bluetooth

/**
 * 开启蓝牙扫描
 */
fun bluetoothScanStart() {
    Bluetooth.getInstance().startScan()
}

/**
 * 停止蓝牙扫描
 */
fun bluetoothScanStop() {
    Bluetooth.getInstance().stopScan()
}

/**
 * 开启蓝牙扫描
 */
fun FragmentActivity.bluetoothScanStart() {
    Bluetooth.with(this).startScan()
}

/**
 * 停止蓝牙扫描
 */
fun FragmentActivity.bluetoothScanStop() {
    Bluetooth.with(this).stopScan()
}

/**
 * 开启蓝牙扫描
 */
fun Fragment.bluetoothScanStart() {
    Bluetooth.with(this).startScan()
}

/**
 * 停止蓝牙扫描
 */
fun Fragment.bluetoothScanStop() {
    Bluetooth.with(this).stopScan()
}
