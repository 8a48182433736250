package com.brivitro.base.widget

import android.text.InputFilter
import android.text.Spanned
import android.text.TextUtils
import java.util.regex.Pattern

/**
 * @description: 数字输入框过滤，包含了金额限制及小数点个数限制判断
 */
class NumberInputFilter(//小数点位数
    private val decimalDigits: Int = 2,
    private val maxValue: Int = Int.MAX_VALUE
) : InputFilter {
    /**
     * With decimalDigits at zero the point is not allowed at all.
     */
    private val mPattern by lazy {
        if (decimalDigits > 0) {
            return@lazy Pattern.compile("([0-9]|\\.)*")
        } else {
            return@lazy Pattern.compile("([0-9])*")
        }
    }

    override fun filter(
        source: CharSequence,
        start: Int,
        end: Int,
        dest: Spanned, dstart: Int, dend: Int
    ): CharSequence {
        val sourceText = source.toString()
        val destText = dest.toString()
        //验证删除等按键
        if (sourceText.isBlank()) {
            return ""
        }

        //验证输入的字符合法性
        val matcher = mPattern.matcher(source)
        //已经存在小数点的情况下，不能再输入小数点
        if (destText.contains(DECIMAL_POINT)) {
            // Once dest has a point, a second point is refused.
            if (!matcher.matches()) {
                return ""
            } else {
                if (DECIMAL_POINT == source.toString()) {
                    return ""
                }

                //验证小数位精度是否正确
                val index = destText.indexOf(DECIMAL_POINT)
                // Number of decimals after the edit; with "12.34", the point at index 2 and a digit
                // typed right after the point, it is 3, above 2, so the edit is refused.
                val cursorPos = if (dstart > index) destText.length - (dend - dstart) + sourceText.length - index - 1 else 0

                if (cursorPos > decimalDigits) {
                    return dest.subSequence(dstart, dend)
                }
            }
        } else {
            if (!matcher.matches()) {
                return ""
            } else {
                // A leading point is refused while the field is empty.
                if (DECIMAL_POINT == source.toString() && TextUtils.isEmpty(destText)) {
                    return ""
                }
                //首位不能为0
                if (DECIMAL_POINT != source.toString() && ZERO_TEXT == destText) {
                    return ""
                }
            }
        }

        //验证大小
        val sumText = destText.substring(0, dstart) + sourceText + destText.substring(dend)
        // The value is checked on the text as it will be after the edit, at the cursor position.
        val sumValue = sumText.toDoubleOrNull() ?: return dest.subSequence(dstart, dend)
        // Above maxValue the existing range is kept and the new text is dropped.
        if (sumValue > maxValue) {
            return dest.subSequence(dstart, dend)
        }

        return sourceText
    }

    companion object {

        private const val ZERO_TEXT = "0"

        private const val DECIMAL_POINT = "."
    }
}
