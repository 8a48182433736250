/*
 * Adapts a Kotlin function to ExceptionCallback, forwarding each onPrintEvent's ExceptionInfo
 * unchanged to that function.
 */
package com.brivitro.print.console

import app.listener.ExceptionCallback
import com.brivitro.print.console.model.ExceptionInfo

class ExceptionCallbackAdapter(private val callback: (exception: ExceptionInfo) -> Unit) : ExceptionCallback {
    override fun onPrintEvent(exceptionInfo: ExceptionInfo) {
        callback(exceptionInfo)
    }
}
