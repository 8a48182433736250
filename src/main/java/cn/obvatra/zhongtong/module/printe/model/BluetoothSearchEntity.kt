/*
 * Describes a Bluetooth device found in a search by name and MAC, with a state that defaults to
 * Connection for that MAC.
 */
package cn.obvatra.zhongtong.module.printe.model

import androidx.annotation.Keep

@Keep
data class BluetoothSearchEntity(
    var name: String,
    var mac: String,
    var status: Status = Status.Connection(mac)
) {
    sealed class Status(val mac: String) {
        class Connection(mac: String) : Status(mac)
        class Connecting(mac: String) : Status(mac)
        class Connected(mac: String) : Status(mac)
    }
}
