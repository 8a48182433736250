/*
 * Single-method listener to which an ExceptionInfo is passed through onPrintEvent.
 */
package app.listener

import com.brivitro.print.console.model.ExceptionInfo

interface ExceptionCallback {
    fun onPrintEvent(exceptionInfo: ExceptionInfo)
}
