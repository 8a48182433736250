/*
 * Holds newline-terminated printer command strings that select layer 0 or layer 1.
 */
package com.brivitro.print.core.ext

object PrinterCommands {
    /**
     * 打印机图层0命令字符串
     */
    const val layer0Command: String = "SETLAYER 0\n"

    /**
     * 打印机图层1命令字符串
     */
    const val layer1Command: String = "SETLAYER 1\n"
}
