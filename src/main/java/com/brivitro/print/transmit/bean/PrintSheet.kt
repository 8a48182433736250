/*
 * Bundles a raw command byte array with its Sheet, a map of extra per-Printer results and a
 * mutable read timeout that defaults to 3800. Equality and hashing are written by hand so the byte
 * array compares by content.
 */
package com.brivitro.print.transmit.bean

import com.brivitro.print.core.printer.Printer

data class PrintSheet(
    val command: ByteArray,
    val sheet: Sheet,
    val otherResult: Map<Printer, Any> = mutableMapOf()
) {

    /**
     * 读取超时时间
     */
    var timeout = 3800L

    /**
     * Compares command by content, not reference. It also checks timeout, which the generated
     * data-class equals would skip because it is declared in the body.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as PrintSheet

        if (!command.contentEquals(other.command)) return false
        if (sheet != other.sheet) return false
        if (otherResult != other.otherResult) return false
        if (timeout != other.timeout) return false

        return true
    }

    /**
     * Mirrors equals: it starts from the content hash of command, then folds in each field with
     * multiplier 31, so equal sheets hash alike.
     */
    override fun hashCode(): Int {
        var result = command.contentHashCode()
        result = 31 * result + sheet.hashCode()
        result = 31 * result + otherResult.hashCode()
        result = 31 * result + timeout.hashCode()
        return result
    }
}
