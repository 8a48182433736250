/*
 * Adapts a function to SuccessCallback, so lambdas and listeners share one list.
 */
package com.brivitro.base.net

import callback.SuccessCallback

class SuccessCallbackAdapter(private val callback: (data: Any) -> SuccessCallback) : SuccessCallback {
    override fun onSuccess(data: Any) {
        // The SuccessCallback the function returns is not used.
        callback.invoke(data)
    }
}
