/*
 * Returns a device identifier that stays the same across calls because the first result is cached
 * in SharedPreferences. On the first call it tries the telephony device id. Otherwise it builds a
 * UUID from ANDROID_ID, or from hashes of build fields and the serial.
 */
package com.brivitro.print.console.ext

import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import android.provider.Settings
import android.telephony.TelephonyManager
import java.io.UnsupportedEncodingException
import java.util.UUID

@SuppressLint("MissingPermission", "HardwareIds")
fun getUniqueId(context: Context): String{
  // The preferences file name and the entry key are both UNIQUE_ID_KEY.
  val sp = context.getSharedPreferences(UNIQUE_ID_KEY, Context.MODE_PRIVATE)
  var uniqueId = sp.getString(UNIQUE_ID_KEY, "")

  if (uniqueId.isNullOrEmpty()) {
    uniqueId = try {
      val tm = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
      // A null id or any exception, such as a missing permission, falls back to buildFallbackId.
      tm.deviceId ?: buildFallbackId(context)
    } catch (e: Exception) {
      buildFallbackId(context)
    }
    // apply writes asynchronously, and later calls read this cached value and skip the lookup.
    sp.edit().putString(UNIQUE_ID_KEY, uniqueId).apply()
  }
  return uniqueId!!
}

@SuppressLint("MissingPermission", "HardwareIds")
private fun buildFallbackId(context: Context): String {
  var serial: String = SERIAL_TAG

  val androidId = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
  var uuid: UUID? = null

  // A null ANDROID_ID, or one equal to EMULATOR_ANDROID_ID, leaves uuid null so that the
  // build-field path is used.
  if (androidId != null && EMULATOR_ANDROID_ID != androidId) {
    try {
      uuid = androidId.toByteArray(Charsets.UTF_8).run { UUID.nameUUIDFromBytes(this) }
    } catch (e: UnsupportedEncodingException) {
    }
  }

  // 由设备硬件信息拼接出的标识
  var m_szDevIDShort = ("35"
      + Build.BOARD.length % 10
      + Build.BRAND.length % 10
      + Build.CPU_ABI.length % 10
      + Build.DEVICE.length % 10
      + Build.DISPLAY.length % 10
      + Build.HOST.length % 10
      + Build.ID.length % 10
      + Build.MANUFACTURER.length % 10
      + Build.MODEL.length % 10
      + Build.PRODUCT.length % 10
      + Build.TAGS.length % 10
      + Build.TYPE.length % 10
      + Build.USER.length % 10)


  // This runs only when no ANDROID_ID-based UUID was made. Each build field adds one digit, its
  // length mod 10, so a BRAND of six characters adds "6". The serial stays SERIAL_TAG if reading
  // it throws or returns null.
  if (uuid?.toString().isNullOrEmpty()) {
    try {
      serial = (if (Build.VERSION.SDK_INT >= 26) {
        Build.getSerial()
      } else {
        Build.SERIAL
      }) ?: serial
    } catch (e: java.lang.Exception) {}
    // Both halves are 32-bit string hashes widened to Long, so the UUID depends only on the
    // build-field string and the serial.
    uuid = UUID(m_szDevIDShort.hashCode().toLong(), serial.hashCode().toLong())
  }

  return uuid?.toString() ?: UUID.randomUUID().toString()
}

private const val UNIQUE_ID_KEY = "Print-UniqueId"
private const val EMULATOR_ANDROID_ID = "9774d56d682e549c"
private const val SERIAL_TAG = "serial"
