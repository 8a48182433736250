/*
 * Holds printer status for the whole process as a singleton: the current device, ready and busy
 * flags, and a fixed paper width of 576 pixels. Callers write these values through the setters and
 * read them back through the getters.
 */
package com.brivitro.print.core

import com.brivitro.print.core.printer.device.DeviceInfo
import com.brivitro.print.core.printer.device.PrinterModel

/** 打印机的状态 */
object PrinterState {
    // 打印机的纸张像素尺寸
    private const val printWidth = 576
    // 当前使用的打印机设备
    private var device: DeviceInfo? = null
    // 打印机是否准备就绪
    private var ready = false
    //打印机是否繁忙
    private var busy = false

    /**
     * 获取可用的打印机设备
     * @return DeviceInfo?
     */
    fun getDevice(): DeviceInfo? {
        return device
    }

    /**
     * 获取打印机的纸张像素宽度
     * @return Int
     */
    fun getPrintWidth(): Int {
        return printWidth
    }

    /**
     * 打印机是否准备就绪
     */
    fun isReady(): Boolean {
        return ready
    }

    /**
     * 打印机是否繁忙
     */
    fun isBusy(): Boolean {
        return busy
    }

    /**
     * 设备是否支持
     */
    fun isDeviceSupported(): Boolean {
        // A null device gives a null model, which falls to else. So this is false until setDevice
        // stores an HmA310 or HmA300 device.
        return when(device?.model) {
            PrinterModel.HmA310, PrinterModel.HmA300 ->  true
            else ->  false
        }
    }

    /**
     * 设置打印机的就绪状态
     * @param ready Boolean
     */
    fun setReady(ready: Boolean) {
        this.ready = ready
    }

    /**
     * 设置打印机的使用设备
     * @param device DeviceInfo?
     */
    fun setDevice(device: DeviceInfo?) {
        // Passing null clears the device, which also makes isDeviceSupported return false.
        this.device = device
    }

    /**
     * 设置打印机的繁忙状态
     */
    fun setBusy(busy: Boolean) {
         this.busy = busy
    }

}
