/*
 * Adapts a Kotlin (msg, stateCode) function to the FailCallback interface, so lambdas and listener
 * objects can be registered the same way.
 */
package com.brivitro.base.net

import callback.FailCallback

/**
 * 兼容kotlin高阶函数加接口回调
 */
class FailCallbackAdapter(private val callback: (msg: String, stateCode: String) -> Unit) : FailCallback {

    override fun onFail(msg: String, stateCode: String) {
        callback.invoke(msg, stateCode)
    }
}
