/*
 * Adapts a no-argument function to SuccessNullOrEmptyCallback, so it can be registered alongside
 * listener objects.
 */
package com.brivitro.base.net

import callback.SuccessNullOrEmptyCallback

class SuccessNullOrEmptyCallbackAdapter(private val callback: () -> SuccessNullOrEmptyCallback) : SuccessNullOrEmptyCallback {
    override fun onSuccessNullOrEmpty() {
        // The returned SuccessNullOrEmptyCallback is discarded; only the call's side effects
        // matter.
        callback.invoke()
    }
}
