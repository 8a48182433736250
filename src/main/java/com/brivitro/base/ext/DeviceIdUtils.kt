/*
 * Supplies two device identifiers: the first non-loopback address among the network interfaces,
 * and a persistent ID. getUniqueId keeps its ID in private shared preferences under ID_KEY, so the
 * lookup chain runs only until a non-empty value is stored. That chain tries the telephony device
 * ID first, then getSerialBasedId. getSerialBasedId derives a name-based UUID from ANDROID_ID or,
 * failing that, builds one from Build field lengths and the serial.
 */
@file:JvmName("DeviceExt")

package com.brivitro.base.ext

import android.content.Context
import android.os.Build
import android.provider.Settings
import android.telephony.TelephonyManager
import java.io.UnsupportedEncodingException
import java.net.NetworkInterface
import java.util.UUID

/**
 * 设备唯一标识工具方法
 *
 * 提供设备唯一标识，包括IMEI、设备ID等
 */

/**
 * 获取本地IP地址
 *
 * 遍历所有网络接口，获取第一个非回环地址
 *
 * @return IP地址字符串，失败返回空字符串
 */
fun getLocalIpAddress(): String? {
    try {
        val en = NetworkInterface.getNetworkInterfaces()
        // Interfaces and their addresses are walked in enumeration order and the first
        // non-loopback one wins, IPv4 or IPv6; an exception or no match gives the empty string.
        while (en.hasMoreElements()) {
            val intf = en.nextElement()
            val enumIpAddr = intf.getInetAddresses()
            while (enumIpAddr.hasMoreElements()) {
                val inetAddress = enumIpAddr.nextElement()
                if (!inetAddress.isLoopbackAddress()) {
                    return inetAddress.getHostAddress().toString()
                }
            }
        }
    } catch (ex: Exception) {
        ex.printStackTrace()
    }

    return ""
}

/**
 * 获取设备唯一标识
 *
 * 优先级：IMEI > ANDROID_ID > 硬件信息组合
 *
 * @param context 上下文
 * @return 设备唯一标识
 */
fun getUniqueId(context: Context): String {
    val sharedPrefs = context.getSharedPreferences(
        ID_KEY, Context.MODE_PRIVATE
    )
    var uniqueID: String? = sharedPrefs.getString(ID_KEY, "")
    // A stored value skips everything below; the empty default means the chain runs on first use.
    if (uniqueID == null || uniqueID.isEmpty()) {
        try {
            val telephonyManager = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
            val imei = telephonyManager.deviceId

            // A null device ID and any exception from the telephony lookup both fall back to the
            // serial-based ID.
            uniqueID = imei ?: getSerialBasedId(context)
        } catch (e: Exception) {
            uniqueID = getSerialBasedId(context)
        }
        sharedPrefs.edit().putString(ID_KEY, uniqueID).apply()
    }
    return uniqueID!!
}

private const val ID_KEY = "uniqueId"
private const val BAD_ANDROID_ID = "9774d56d682e549c"
private const val SERIAL_KEY = "serial"

/**
 * 从序列号生成设备ID
 *
 * 基于ANDROID_ID、硬件序列号、构建信息等生成唯一标识
 *
 * @param context 上下文
 * @return 设备唯一标识
 */
private fun getSerialBasedId(context: Context?): String? {
    if (context == null) {
        return UUID.randomUUID().toString()
    }
    val androidId = Settings.Secure.getString(
        context.contentResolver, Settings.Secure.ANDROID_ID
    )

    var deviceUuid: UUID? = null
    // nameUUIDFromBytes is name-based, so the same ANDROID_ID always maps to the same UUID.
    if (androidId != null && BAD_ANDROID_ID != androidId) {
        // try from ANDROID ID first
        try {
            deviceUuid = UUID.nameUUIDFromBytes(androidId.toByteArray(Charsets.UTF_8))
        } catch (e: UnsupportedEncodingException) {
            e.printStackTrace()
        }
    }
    // secondly, fetch from system proper, if there is no ANDROID_ID
    if (deviceUuid == null || deviceUuid.toString().isEmpty()) {
        val validLen = 10
        var bonnds = ""
        // Each field adds one digit, its length mod 10; for example a BRAND of "google" (6 chars)
        // appends "6", giving a 13-digit string.
        bonnds += Build.BOARD.length % validLen
        bonnds += Build.BRAND.length % validLen
        bonnds += Build.CPU_ABI.length % validLen
        bonnds += Build.DEVICE.length % validLen
        bonnds += Build.DISPLAY.length % validLen
        bonnds += Build.HOST.length % validLen
        bonnds += Build.ID.length % validLen
        bonnds += Build.MANUFACTURER.length % validLen
        bonnds += Build.MODEL.length % validLen
        bonnds += Build.PRODUCT.length % validLen
        bonnds += Build.TAGS.length % validLen
        bonnds += Build.TYPE.length % validLen
        bonnds += Build.USER.length % validLen
        var serial = SERIAL_KEY
        try {
            serial = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                Build.getSerial()
            } else {
                Build.SERIAL
            }
        } catch (ignore: Exception) {
            // 无法读取序列号时保留默认值
        }
        // The high 64 bits come from the hash of "35" plus the digit string, the low 64 from the
        // serial's hash; when the serial can't be read, the literal SERIAL_KEY is hashed instead.
        deviceUuid = UUID(
            ("35" + bonnds.toString()).hashCode().toLong(),
            serial.hashCode().toLong()
        )
    }
    // either way it's here, fetch the ID string
    return deviceUuid?.toString() ?: UUID.randomUUID().toString()
}
