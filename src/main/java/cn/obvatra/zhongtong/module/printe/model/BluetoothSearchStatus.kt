/*
 * Lists three Bluetooth search states as singleton subclasses of a sealed class, so `when` checks
 * over them can be exhaustive.
 */
package cn.obvatra.zhongtong.module.printe.model

sealed class BluetoothSearchStatus {
    object None : BluetoothSearchStatus()
    object Searching : BluetoothSearchStatus()
    object NotSearched : BluetoothSearchStatus()
}
