/*
 * Supplies a ConsoleApi service when invoked as a function, building it on each call through
 * createService with the tag "PrintConsole".
 */
package com.brivitro.print.console

import com.brivitro.ztohttp.ext.createService
import app.console.ConsoleApi

internal object ConsoleApiProvider : () -> ConsoleApi {
    override fun invoke(): ConsoleApi = ConsoleApi::class.createService(
        tag = "PrintConsole"
    )
}
