/*
 * Holds one shared registry of fail, success and success-with-null-or-empty callbacks. Callers
 * chain add calls, passing either listener objects or lambdas, which are wrapped in adapters.
 * Consumers read the lists back through the getters.
 */
package com.brivitro.base.net

import callback.FailCallback
import callback.SuccessCallback
import callback.SuccessNullOrEmptyCallback

/**
 * 定义http请求成功或者失败的回调
 */
class HttpResultInterceptor private constructor() {
    companion object {
        /**
         * One shared instance, created on the first access to instance.
         */
        val instance by lazy {
            HttpResultInterceptor()
        }
    }

    /**
     * Each list keeps registration order, accepts duplicates and is created on first use.
     */
    private val mFail: MutableList<FailCallback> by lazy {
        ArrayList<FailCallback>()
    }

    private val mSuccess: MutableList<SuccessCallback> by lazy {
        ArrayList<SuccessCallback>()
    }

    private val mSuccessNullOrEmpty: MutableList<SuccessNullOrEmptyCallback> by lazy {
        ArrayList<SuccessNullOrEmptyCallback>()
    }

    /**
     * Wraps the lambda in FailCallbackAdapter and returns this, so add calls can be chained.
     */
    fun addFailCallback(failCallback: (String, String) -> Unit): HttpResultInterceptor {
        mFail.add(FailCallbackAdapter(failCallback))
        return this
    }

    fun addFailListener(failCallback: FailCallback): HttpResultInterceptor {
        mFail.add(failCallback)
        return this
    }

    /**
     * The lambda's returned SuccessCallback is discarded by the adapter; only its side effects
     * count.
     */
    fun addSuccessCallback(successCallback: (Any) -> SuccessCallback): HttpResultInterceptor {
        mSuccess.add(SuccessCallbackAdapter(successCallback))
        return this
    }

    fun addSuccessListener(successCallback: SuccessCallback): HttpResultInterceptor {
        mSuccess.add(successCallback)
        return this
    }

    fun addSuccessNullOrEmptyCallback(successNullOrEmptyCallback: () -> SuccessNullOrEmptyCallback): HttpResultInterceptor {
        mSuccessNullOrEmpty.add(SuccessNullOrEmptyCallbackAdapter(successNullOrEmptyCallback))
        return this
    }

    fun addSuccessNullOrEmptyListener(successNullOrEmptyCallback: SuccessNullOrEmptyCallback): HttpResultInterceptor {
        mSuccessNullOrEmpty.add(successNullOrEmptyCallback)
        return this
    }

    /**
     * Returns the backing list itself, not a copy, so callbacks added later also appear through an
     * earlier reference.
     */
    fun getFailCallbacks(): List<FailCallback> = mFail

    fun getSuccessCallbacks(): List<SuccessCallback> = mSuccess

    fun getSuccessNullOrEmptyCallbacks(): List<SuccessNullOrEmptyCallback> = mSuccessNullOrEmpty
}
