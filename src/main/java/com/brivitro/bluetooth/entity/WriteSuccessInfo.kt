/*
 * Records bytes written to a device with its MAC. equals and hashCode compare array contents, so
 * separate arrays holding equal bytes make equal instances.
 */
package com.brivitro.bluetooth.entity

data class WriteSuccessInfo(val mac: String, val byteArray: ByteArray) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (WriteSuccessInfo::class.java != other?.javaClass) return false

        other as WriteSuccessInfo

        if (mac != other.mac) return false
        if (!byteArray.contentEquals(other.byteArray)) return false

        return true
    }

    override fun hashCode(): Int {
        var result = mac.hashCode()
        result = 31 * result + byteArray.contentHashCode()
        return result
    }


}
