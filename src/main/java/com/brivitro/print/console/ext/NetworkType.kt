/*
 * Maps each network kind to the integer code written to logs; -1 marks an unknown kind and 0 no
 * network.
 */
package com.brivitro.print.console.ext

/**
 * 网络类型，value 为写入日志的网络编码
 */
enum class NetworkType(val value: Int) {
    NETWORK_NO(0),
    NETWORK_WIFI(1),
    NETWORK_2G(2),
    NETWORK_3G(3),
    NETWORK_4G(4),
    NETWORK_5G(5),
    NETWORK_ETHERNET(6),
    NETWORK_UNKNOWN(-1)
}
