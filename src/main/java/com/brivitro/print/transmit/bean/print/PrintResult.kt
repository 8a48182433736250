/*
 * Serializable record of a print outcome: an id, a source, the command bytes, three pairs of total
 * and success counts, and a mutable name. Equality and hashing are written by hand so that the
 * command array is compared by its contents, not its identity.
 */
package com.brivitro.print.transmit.bean.print

import androidx.annotation.Keep

import java.io.Serializable

@Keep
data class PrintResult(
    val id: String,
    val source: Any,
    val command: ByteArray,
    val totalNum: Int,
    val successNum: Int,
    val allAnyTotalNum: Int,
    val allAnySuccessNum: Int,
    val currentAnyTotalNum: Int,
    val currentAnySuccessNum: Int,
    var name: String? = null
) : Serializable {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as PrintResult

        if (id != other.id) return false
        if (source != other.source) return false
        // contentEquals makes two results with equal bytes in different arrays equal, where plain
        // != on arrays would compare references.
        if (!command.contentEquals(other.command)) return false
        if (totalNum != other.totalNum) return false
        if (successNum != other.successNum) return false
        if (allAnyTotalNum != other.allAnyTotalNum) return false
        if (allAnySuccessNum != other.allAnySuccessNum) return false
        if (currentAnyTotalNum != other.currentAnyTotalNum) return false
        if (currentAnySuccessNum != other.currentAnySuccessNum) return false
        return name == other.name
    }

    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + source.hashCode()
        result = 31 * result + command.contentHashCode()
        result = 31 * result + totalNum
        result = 31 * result + successNum
        result = 31 * result + allAnyTotalNum
        result = 31 * result + allAnySuccessNum
        result = 31 * result + currentAnyTotalNum
        result = 31 * result + currentAnySuccessNum
        // A null name adds 0. Because name is a var and is part of the hash, changing it after the
        // object is used as a hash key changes its hash.
        result = 31 * result + (name?.hashCode() ?: 0)
        return result
    }
}
