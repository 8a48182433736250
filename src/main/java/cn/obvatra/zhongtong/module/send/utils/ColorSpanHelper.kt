package cn.obvatra.zhongtong.module.send.utils

import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan

object ColorSpanHelper {

    /**
     * 字符串高亮帮助类
     * @param string String 需要高亮的字符串
     * @param color Int 需要高亮的颜色
     * @param x Int 从第几个字符开始
     * @param y Int 到第几个字符结束
     * @return SpannableString
     */
    @JvmStatic
    fun colorSpan(string: String, color: Int, x: Int, y: Int): SpannableString {
        // x is inclusive and y exclusive; indices outside 0..length throw. Inclusive flags let the
        // color grow onto text inserted at either edge.
        return SpannableString(string).apply {
            setSpan(
                ForegroundColorSpan(color),
                x,
                y,
                Spannable.SPAN_INCLUSIVE_INCLUSIVE
            )
        }
    }

}

/**
 * 字符串高亮，同 ColorSpanHelper.colorSpan
 */
fun String.colorSpan(color: Int, x: Int, y: Int): SpannableString = ColorSpanHelper.colorSpan(this, color, x, y)
