package cn.obvatra.zhongtong.common.ui

import android.text.InputFilter
import android.text.Spanned

// Removes emoji and symbol characters from the typed input
internal val EMOJI_INPUT_FILTER = object : InputFilter {
    // Runs on every edit and returns the source with matches removed, so inserted text containing
    // emoji shrinks rather than being rejected whole.
    override fun filter(source: CharSequence, start: Int, end: Int, dest: Spanned?, dstart: Int, dend: Int): String {
        // Strips surrogate pairs whose high half is D83C or D83D, plus single characters in U+2600
        // to U+27FF.
        return source.toString().replace(Regex("[\\uD83C\\uDC00-\\uD83C\\uDFFF]|[\\uD83D\\uDC00-\\uD83D\\uDFFF]|[\\u2600-\\u27FF]"), "")
    }
}
