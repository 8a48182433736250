/*
 * Collects text segments, each with a color, an optional pixel size and an optional click handler,
 * and turns them into one styled SpannableStringBuilder. The append methods only queue segments.
 * build walks the queue in order, appends each non-empty text and covers exactly its character
 * range with spans, then empties the queue. Example: append("Hi", red) then appendLink("go", span)
 * gives "Higo", with red on 0..2 and the click span on 2..4.
 */
package cn.obvatra.zhongtong.common.utils

import android.graphics.Color
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.style.AbsoluteSizeSpan
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import androidx.annotation.ColorInt
import com.brivitro.framework.tools.CollectionUtils

/**
 * 富化文本构造
 *
 */
class SpanTextBuilder {
    /**
     * Pending segments, kept in append order. build consumes and clears them, so a second build
     * with no new appends returns empty text.
     */
    private val segments: MutableList<SpanSegment> = ArrayList()

    /**
     * 设置单独Text对象
     *
     * @param text
     * @param color
     * @param size 设置字体大小
     * @param clickableSpan 如果有的话
     */
    private fun addSegment(
        text: String,
        @ColorInt color: Int,
        size: Int,
        clickableSpan: ClickableSpan?
    ): SpanTextBuilder {
        val segment = SpanSegment()
        segment.text = text
        segment.color = color
        segment.size = size
        segment.span = clickableSpan
        segments.add(segment)
        return this
    }

    /**
     * 默认字体大小追加颜色
     *
     * @param text
     * @param color
     */
    fun append(text: String, @ColorInt color: Int): SpanTextBuilder {
        // A size of 0 means build adds no size span, so the view's own text size applies.
        return addSegment(text, color, 0, null)
    }

    /**
     * 设置单独Text对象
     *
     * @param text
     * @param color
     * @param size 设置字体大小
     */
    fun appendSized(text: String, @ColorInt color: Int, size: Int): SpanTextBuilder {
        return addSegment(text, color, size, null)
    }

    /**
     * 默认字体大小，指定颜色
     *
     * @param text
     * @param color
     */
    fun appendColoredLink(
        text: String,
        @ColorInt color: Int,
        span: ClickableSpan?
    ): SpanTextBuilder {
        return addSegment(text, color, 0, span)
    }

    /**
     * Same as appendColoredLink under another name.
     */
    fun appendClickable(text: String, @ColorInt color: Int, span: ClickableSpan?): SpanTextBuilder =
        appendColoredLink(text, color, span)

    /**
     * 默认字体大没有颜色
     *
     * @param text
     */
    fun appendLink(text: String, span: ClickableSpan?): SpanTextBuilder {
        // Link segments get a fixed dark gray. However, build applies a color only to segments
        // without a click span, so this color is not drawn when span is non-null.
        val textColor = Color.parseColor("#333333")
        return addSegment(text, textColor, 0, span)
    }

    /**
     * 默认字体大没有颜色
     *
     * @param text
     * @param span
     * @param size 设置字体大小
     */
    fun appendSizedLink(text: String, span: ClickableSpan?, size: Int): SpanTextBuilder {
        val textColor = Color.parseColor("#333333")
        return addSegment(text, textColor, size, span)
    }

    fun build(): SpannableStringBuilder {
        val rawText = StringBuilder()
        val spannableLinkBuilder = SpannableStringBuilder()
        val it = segments.iterator()
        while (it.hasNext()) {
            val segment = it.next()
            // Empty or null texts are removed from the queue and add no characters, which keeps
            // the offsets of later segments correct.
            if (TextUtils.isEmpty(segment.text)) {
                it.remove()
                continue
            }
            spannableLinkBuilder.append(segment.text)
            // Each segment gets either its click span or its color, never both, over [start, start
            // + text length). Exclusive bounds keep the span from spreading onto text inserted at
            // its edges.
            if (segment.span != null) {
                spannableLinkBuilder.setSpan(
                    segment.span, rawText.length, rawText.length + segment.text!!.length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            } else {
                spannableLinkBuilder.setSpan(
                    ForegroundColorSpan(segment.color), rawText.length,
                    rawText.length + segment.text!!.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
            // AbsoluteSizeSpan with one argument reads the size in pixels, not sp.
            if (segment.size > 0) {
                spannableLinkBuilder.setSpan(
                    AbsoluteSizeSpan(segment.size), rawText.length,
                    rawText.length + segment.text!!.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
            // rawText mirrors the appended characters, so its length is the start offset of the
            // next segment.
            rawText.append(segment.text)
        }
        if (!CollectionUtils.isEmpty(segments)) {
            segments.clear()
        }
        return spannableLinkBuilder
    }

    /**
     * Mutable holder for one queued segment. Its text is nullable, and build skips segments whose
     * text is null or empty.
     */
    inner class SpanSegment {
        var text: String? = null
        var size = 0

        @ColorInt
        var color = 0
        var span: ClickableSpan? = null

    }
}
