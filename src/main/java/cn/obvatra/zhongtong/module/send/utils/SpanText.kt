/*
 * String extensions that return a new SpannableString. boldSubstring bolds only the first match of
 * colorStr, for example "abcbc" with "bc" bolds indices 1 to 3, and returns unstyled text if there
 * is no match. colorAll colours the whole string.
 */
package cn.obvatra.zhongtong.module.send.utils

import android.graphics.Typeface
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan

fun String.boldSubstring(colorStr: String): SpannableString {
    val spannableString = SpannableString(this)
    val startIndex = indexOf(colorStr)
    if (startIndex != -1) {
        val endIndex = startIndex + colorStr.length
        val boldStyleSpan = StyleSpan(Typeface.BOLD)
        spannableString.setSpan(
            boldStyleSpan,
            startIndex,
            endIndex,
            Spanned.SPAN_INCLUSIVE_EXCLUSIVE
        )
    }
    return spannableString
}

fun String.colorAll(color: Int): SpannableString {
    val spannableString = SpannableString(this)
    spannableString.setSpan(
        ForegroundColorSpan(color),
        0,
        length,
        Spanned.SPAN_INCLUSIVE_EXCLUSIVE
    )
    return spannableString
}
