/*
 * Keeps only characters that each match reg on their own, cuts insertions to fit maxLength, and
 * records in cursor where the caret lands after the edit. Since matching is per character, a
 * pattern must accept one character, as the companion patterns do with +.
 */
package cn.obvatra.zhongtong.common.other

import android.text.InputFilter
import android.text.Spanned
import java.util.regex.Pattern

class RegexInputFilter(reg: String, val maxLength: Int = Int.MAX_VALUE) : InputFilter {

    companion object {
        /**
         * 中文、字母、数字、空格以及 _#()（）- 等符号，不包括控制字符（/n回车，/t制表符）
         */
        const val SYMBOL_REGEX = "[ |\u4e00-\u9fa5|a-zA-Z0-9_#()\uff08\uff09-]+"

        /**
         * 字母、数字、中文
         */
        const val ALPHANUM_REGEX = "[ |\u4e00-\u9fa5|a-zA-Z0-9]+"

        /**
         * 数字
         */
        const val DIGITS_REGEX = "[0-9]+"
    }

    var cursor: Int = 0

    private val pattern = Pattern.compile(reg, Pattern.CASE_INSENSITIVE or Pattern.UNICODE_CASE)
    private var lastLength = 0
    private var lastStart = 0

    override fun filter(
        source: CharSequence?,
        start: Int,
        end: Int,
        dest: Spanned?,
        dstart: Int,
        dend: Int
    ): CharSequence {
        val destLength = dest?.length ?: 0
        var text = ""
        // At or over maxLength every edit returns "", so insertions are dropped and a replaced
        // selection is deleted.
        if (destLength < maxLength) {
            val filteredSource =
                source?.filterTo(StringBuilder()) { c ->
                    pattern.matcher(c.toString()).matches()
                }

            text = filteredSource.toString()

            if (destLength + text.length > maxLength) {
                // E.g. maxLength 5 and dest length 3 turn a filtered "abcd" into "ab".
                text = text.substring(0, maxLength - destLength)
            }
        }

        // Replacing a selection puts the caret at dstart; an insertion at position 0 falls back to
        // the end of the previous edit.
        cursor = when {
            dstart != dend -> dstart
            dend != 0 -> dstart + text.length
            else -> lastStart + lastLength
        }

        lastLength = text.length
        lastStart = dstart

        return text
    }
}
