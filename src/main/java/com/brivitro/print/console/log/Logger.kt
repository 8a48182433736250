/*
 * Contract for loggers: write content, and query or upload logs by dates.
 */
package com.brivitro.print.console.log

interface Logger {

    fun write(content: Any)

    fun queryLogs(dates : Array<Long>, block : (Any) -> Unit)

    fun uploadLogs(dates : Array<Long>, block : (Any) -> Unit)




}
