/*
 * Sorts the current connection into a NetworkType value using ConnectivityManager's NetworkInfo
 * API. Ethernet is checked first and wins over everything. Otherwise the active network decides:
 * Wi-Fi directly, mobile by its radio subtype mapped to a generation, and anything else as
 * unknown. Both helpers get system services from the shared application context.
 */
package com.brivitro.print.console.ext

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.telephony.TelephonyManager
import com.brivitro.print.core.ext.application

private fun getActiveNetwork(): NetworkInfo? {
  // Null when the service is missing or no network is active, which getNetworkType reports as no
  // network.
  val manager = application
      .getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
  return manager?.activeNetworkInfo
}

@Suppress("DEPRECATION")
fun getNetworkType(): NetworkType {
  // 优先检查以太网
  if (isEthernetConnected()) {
    // Checked before the active network, so a device with both ethernet and Wi-Fi up reports
    // ethernet.
    return NetworkType.NETWORK_ETHERNET
  }

  val networkInfo = getActiveNetwork() ?: return NetworkType.NETWORK_NO
  // A network that exists but is not available also counts as no network.
  if (!networkInfo.isAvailable) return NetworkType.NETWORK_NO

  return when (networkInfo.type) {
    ConnectivityManager.TYPE_WIFI -> NetworkType.NETWORK_WIFI
    ConnectivityManager.TYPE_MOBILE -> {
      // Subtype codes are grouped by generation, e.g. NETWORK_TYPE_LTE maps to 4G and code 20 maps
      // to 5G.
      when (networkInfo.subtype) {
        // 2G网络类型
        TelephonyManager.NETWORK_TYPE_GPRS,
        TelephonyManager.NETWORK_TYPE_EDGE,
        TelephonyManager.NETWORK_TYPE_CDMA,
        TelephonyManager.NETWORK_TYPE_1xRTT,
        TelephonyManager.NETWORK_TYPE_IDEN,
        16 // NETWORK_TYPE_GSM
        -> NetworkType.NETWORK_2G

        // 3G网络类型
        TelephonyManager.NETWORK_TYPE_UMTS,
        TelephonyManager.NETWORK_TYPE_EVDO_0,
        TelephonyManager.NETWORK_TYPE_EVDO_A,
        TelephonyManager.NETWORK_TYPE_HSDPA,
        TelephonyManager.NETWORK_TYPE_HSPA,
        TelephonyManager.NETWORK_TYPE_HSUPA,
        TelephonyManager.NETWORK_TYPE_EVDO_B,
        TelephonyManager.NETWORK_TYPE_EHRPD,
        TelephonyManager.NETWORK_TYPE_HSPAP,
        17 // NETWORK_TYPE_TD_SCDMA
        -> NetworkType.NETWORK_3G

        // 4G网络类型
        TelephonyManager.NETWORK_TYPE_LTE,
        18 // NETWORK_TYPE_IWLAN
        -> NetworkType.NETWORK_4G

        // 5G网络类型
        20 // NETWORK_TYPE_NR
        -> NetworkType.NETWORK_5G

        // 处理可能的空值或未知类型
        else -> {
          // 若未匹配到任何已知类型，进一步通过网络类型名称判定
          val networkTypeName = networkInfo.subtypeName
          // For unlisted subtypes the subtype name is matched case-insensitively, so a name
          // "wcdma" gives 3G and any other name gives unknown.
          when {
            networkTypeName.contains("TD-SCDMA", ignoreCase = true) ||
                networkTypeName.contains("WCDMA", ignoreCase = true) ||
                networkTypeName.contains("CDMA2000", ignoreCase = true) -> NetworkType.NETWORK_3G

            else -> NetworkType.NETWORK_UNKNOWN
          }
        }
      }
    }

    else -> NetworkType.NETWORK_UNKNOWN
  }
}

@Suppress("DEPRECATION")
private fun isEthernetConnected(): Boolean {
  val connectivityManager = application
      .getSystemService(Context.CONNECTIVITY_SERVICE) as android.net.ConnectivityManager?
  val networkInfo = connectivityManager?.getNetworkInfo(android.net.ConnectivityManager.TYPE_ETHERNET)
  // CONNECTING counts too, so an ethernet link that is still coming up already wins. With no
  // ethernet NetworkInfo the state is null and the result is false.
  return networkInfo?.state == android.net.NetworkInfo.State.CONNECTED ||
      networkInfo?.state == android.net.NetworkInfo.State.CONNECTING
}
