/*
 * Callback interface for connecting: start and disconnect give the address, failure a
 * ConnectException, success a ConnectInfo.
 */
package com.brivitro.bluetooth.callback

import com.brivitro.bluetooth.entity.ConnectInfo
import com.brivitro.bluetooth.exception.ConnectException

interface ConnectCallback {
    fun onConnectStart(address: String)

    fun onConnectFail(exception: ConnectException)

    fun onConnectSuccess(connectInfo: ConnectInfo)

    fun onDisConnect(address: String)
}
