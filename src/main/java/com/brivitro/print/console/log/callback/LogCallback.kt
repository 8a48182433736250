/*
 * Declares one hook, onLog, that receives any value to be logged.
 */
package com.brivitro.print.console.log.callback

interface LogCallback {
    fun onLog(value: Any)
}
