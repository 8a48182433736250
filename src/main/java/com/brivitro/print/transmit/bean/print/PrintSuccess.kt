/*
 * Carries the result of one successful print write: the printer and identifier it belongs to, the
 * raw command bytes sent, success and total counts at three levels, an optional name, and the
 * sheet. It is Serializable so it can be passed whole, and @Keep stops code shrinking from
 * removing or renaming it.
 */
package com.brivitro.print.transmit.bean.print

import androidx.annotation.Keep
import com.brivitro.print.transmit.bean.Sheet
import java.io.Serializable

@Keep
data class PrintSuccess(
    val printerId: String, val identifier: Any,
    val command: ByteArray,
    val totalNum: Int, val successNum: Int,
    val allAnyTotalNum: Int, val allAnySuccessNum: Int,
    val currentAnyTotalNum: Int, val currentAnySuccessNum: Int,
    var name: String? = null,
    val sheet: Sheet
) : Serializable {

    // command is compared by content, not by reference
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as PrintSuccess

        if (printerId != other.printerId) return false
        if (identifier != other.identifier) return false
        if (!command.contentEquals(other.command)) return false
        if (totalNum != other.totalNum) return false
        if (successNum != other.successNum) return false
        if (allAnyTotalNum != other.allAnyTotalNum) return false
        if (allAnySuccessNum != other.allAnySuccessNum) return false
        if (currentAnyTotalNum != other.currentAnyTotalNum) return false
        if (currentAnySuccessNum != other.currentAnySuccessNum) return false
        // name is a var that takes part in equality and hashing, so changing it after the object
        // is stored in a hash-based collection changes its hash.
        if (name != other.name) return false
        if (sheet != other.sheet) return false

        return true
    }

    /**
     * This must use contentHashCode for command to stay consistent with equals, so instances with
     * the same bytes hash alike; each field is folded in with the usual multiplier of 31, and a
     * null name adds 0.
     */
    override fun hashCode(): Int {
        var result = printerId.hashCode()
        result = 31 * result + identifier.hashCode()
        result = 31 * result + command.contentHashCode()
        result = 31 * result + totalNum
        result = 31 * result + successNum
        result = 31 * result + allAnyTotalNum
        result = 31 * result + allAnySuccessNum
        result = 31 * result + currentAnyTotalNum
        result = 31 * result + currentAnySuccessNum
        result = 31 * result + (name?.hashCode() ?: 0)
        result = 31 * result + sheet.hashCode()
        return result
    }
}
