/*
 * Keeps only ASCII digits from typed text, and also rejects a leading zero.
 */
package cn.obvatra.zhongtong.common.other

import android.text.InputFilter
import android.text.Spanned
import java.util.regex.Pattern

/**
 * 数字输入过滤器，可以设置最大值
 * 输入超过最大值时，则不接受此次输入
 */
class DigitsInputFilter(private val maxValue: Int = Int.MAX_VALUE) : InputFilter {

    private val digitPattern = Pattern.compile("[0-9]+", Pattern.CASE_INSENSITIVE or Pattern.UNICODE_CASE)

    override fun filter(
        source: CharSequence?,
        start: Int,
        end: Int,
        dest: Spanned?,
        dstart: Int,
        dend: Int
    ): CharSequence? {
        return try {
            val filteredSource =
                source?.filterTo(StringBuilder()) { c ->
                    digitPattern.matcher(c.toString()).matches()
                } ?: ""

            // Typing "0" into an empty field yields "", so the number never starts with zero.
            if (dstart == 0 && filteredSource.startsWith('0')) return ""

            val input = if (dest != null) dest.replaceRange(dstart, dend, filteredSource).toString().toDouble().toInt() else 0

            // With maxValue 100 and dest "10", appending "5" gives 105, so the empty replaced
            // range is returned and the insertion is dropped.
            if (input > maxValue) {
                dest?.subSequence(dstart, dend)
            } else {
                filteredSource
            }
        } catch (e: Exception) {
            ""
        }
    }
}
