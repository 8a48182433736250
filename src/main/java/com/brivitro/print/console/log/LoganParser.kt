/*
 * Reads a text log line by line and splits each line on tabs into time, type and content. Lines
 * without all three parts, or whose time is not a Long or type not an Int, are skipped. Each kept
 * line yields a LoganBean, and its content is copied to output with a newline.
 */
package com.brivitro.print.console.log

import com.brivitro.print.console.model.LoganBean
import java.io.InputStream
import java.io.OutputStream

/**
 * 日志文件解析：每行 "time\ttype\tlog"，解析出的每条日志内容同时按行写入 output
 */
class LoganParser(encryptKey: String, encryptIv: String) {

    fun parse(input: InputStream, output: OutputStream): List<LoganBean> {
        val result = mutableListOf<LoganBean>()
        input.bufferedReader().useLines { lines ->
            lines.forEach { line ->
                val parts = line.split('\t', limit = 3)
                val time = parts.getOrNull(0)?.toLongOrNull()
                val flag = parts.getOrNull(1)?.toIntOrNull()
                if (parts.size == 3 && time != null && flag != null) {
                    result.add(LoganBean(parts[2], flag, 0, time, false, ""))
                    output.write((parts[2] + "\n").toByteArray())
                }
            }
        }
        // useLines closes the reader and with it the input stream; output is only flushed and
        // stays open for the caller.
        output.flush()
        return result
    }
}
