package com.brivitro.bluetooth.connect

import com.brivitro.bluetooth.exception.ConnectException

/**
 * 负责执行连接成功，失败的各自回调
 */
internal interface Connector<C> {

    /**
     * 连接
     */
    fun connect()

    /**
     * 连接开始
     */
    fun start()

    /**
     * 连接成功
     */
    fun success(connectInfo: C)

    /**
     * 连接失败
     */
    fun fail(connectException: ConnectException)

    /**
     * 结束连接回调
     */
    fun connectFinish()

    /**
     * 断开连接
     */
    fun disconnect(isForce: Boolean)

    /**
     * 结束断开连接回调
     */
    fun disconnectFinish()

    /**
     * 是否已经连接
     */
    fun isConnected(): Boolean

    /**
     * 设置是否连接
     */
    fun setConnected(isConnected: Boolean)

}
