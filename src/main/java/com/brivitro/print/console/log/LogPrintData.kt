/*
 * Lets Gson store a byte array as one Base64 string instead of a JSON number array. The adapter
 * encodes without line breaks on write and decodes into a new instance on read, and equality
 * compares the bytes by content.
 */
package com.brivitro.print.console.log

import android.util.Base64
import androidx.annotation.Keep
import com.google.gson.TypeAdapter
import com.google.gson.annotations.JsonAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonWriter

@JsonAdapter(LogPrintData.PrintDataJsonAdapter::class)
@Keep
class LogPrintData {
    var data: ByteArray? = null

    @Keep
    class PrintDataJsonAdapter : TypeAdapter<LogPrintData>() {
        override fun read(reader: JsonReader?): LogPrintData {
            // A null reader gives an empty instance whose data is null.
            return reader?.nextString()?.fromBase64() ?: LogPrintData()
        }

        override fun write(out: JsonWriter, value: LogPrintData?) {
            // Turned off so Gson leaves the Base64 '=' padding unescaped.
            out.setHtmlSafe(false)

            out.value(
                value?.toBase64()
            )
        }
    }

    companion object {
        private fun LogPrintData.toBase64(): String {
            return Base64.encodeToString(
                data,
                Base64.NO_WRAP
            )
        }

        private fun String.fromBase64(): LogPrintData {
            return Base64.decode(this, Base64.DEFAULT).toPrintData()
        }

        /**
         * Wraps the array itself rather than a copy of it.
         */
        fun ByteArray.toPrintData(): LogPrintData {
            val data = LogPrintData()
            data.data = this

            return data
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as LogPrintData

        if (data != null) {
            if (other.data == null) return false
            if (!data.contentEquals(other.data)) return false
        } else if (other.data != null) return false

        return true
    }

    override fun hashCode(): Int {
        // Hashes by content, giving 0 for null data, which matches equals.
        return data.contentHashCode()
    }
}
