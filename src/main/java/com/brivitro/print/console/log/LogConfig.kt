/*
 * Holds one compile-time constant string used as the log name.
 */
package com.brivitro.print.console.log

object LogConfig {


    const val logName = "print_console_log"

}
