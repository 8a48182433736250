/*
 * Input filter that lets an edit through only when the inserted text is one letter, digit or
 * underscore.
 */
package com.brivitro.base.widget

import android.text.InputFilter
import android.text.Spanned
import java.util.regex.Pattern

class LettersAndNumInputFilter : InputFilter {
    /**
     * Anchored to a single character, so multi-character pastes never match and are dropped whole.
     */
    private val mPattern by lazy { Pattern.compile("^[0-9A-Za-z_]$") }

    override fun filter(
        source: CharSequence,
        start: Int,
        end: Int,
        dest: Spanned,
        dstart: Int,
        dend: Int
    ): CharSequence {
        val sourceText = source.toString()

        // Deletions give an empty source; returning empty lets them proceed.
        if (sourceText.isBlank()) {
            return ""
        }

        //验证输入的字符合法性
        val matcher = mPattern.matcher(source)
        //过滤
        if (!matcher.matches()) {
            return ""
        }

        // Returns the new text, which replaces the range of dest.
        return sourceText

    }
}
