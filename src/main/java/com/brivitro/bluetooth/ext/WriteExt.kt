/*
 * Write helpers. The String receiver form passes the receiver as the target to Bluetooth.write,
 * along with a callback, a timeout and a response flag. The mac forms forward raw bytes without a
 * callback through the singleton or through Bluetooth.with.
 */
package com.brivitro.bluetooth.ext

import android.util.Log
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.brivitro.bluetooth.Bluetooth
import com.brivitro.bluetooth.callback.WriteCallback

/**
 * 写入打印数据
 */
@JvmOverloads
fun String.bluetoothWrite(
    data: ByteArray, writeCallback: WriteCallback,
    // 超时时间
    timeout:Long = 5000,
    needResponse:Boolean = true
) {
    // Logs the whole payload as lowercase hex, two digits per byte, e.g. bytes 0x1B, 0x40 give
    // "1b40".
    Log.d("Bluetooth", "-------cpcl data----" + data.joinToString("") { "%02x".format(it) })
    // The defaults are a timeout of 5000 and needResponse true, and @JvmOverloads lets Java
    // callers leave out those trailing arguments.
    Bluetooth.write(this, data, writeCallback, timeout, needResponse)
}


/**
 * 给已连接成功设备写入数据
 */
fun bluetoothWrite(mac:String,data:ByteArray){
    Bluetooth.getInstance().write(mac,data)
}

/**
 * 给已连接成功设备写入数据
 */
fun FragmentActivity.bluetoothWrite(mac:String,data:ByteArray){
   Bluetooth.with(this).write(mac,data)
}


/**
 * 给已连接成功设备写入数据
 */
fun Fragment.bluetoothWrite(mac:String,data:ByteArray){
    Bluetooth.with(this).write(mac,data)
}
