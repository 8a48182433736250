/*
 * Collects text pieces, each with a color, an optional pixel size and an optional click handler,
 * and joins them into one SpannableStringBuilder. Each piece's styles cover exactly its own
 * characters. Append calls return the builder so they can be chained. build consumes the collected
 * pieces and empties the list, so the same builder can start a new text.
 */
package com.brivitro.toolbox.util;

import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;

import androidx.annotation.ColorInt;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class SpannableBuilder {
    /**
     * Pieces in append order; build reads and then clears the list.
     */
    private List<SpanItem> spans = new ArrayList<>();


    /**
     * size 0 means no size span; a null clickableSpan means a plain colored piece.
     */
    private SpannableBuilder addSpan(String text, @ColorInt int color, int size, ClickableSpan clickableSpan) {
        SpanItem spanItem = new SpanItem();
        spanItem.text = text;
        spanItem.color = color;
        spanItem.size = size;
        spanItem.clickableSpan = clickableSpan;
        spans.add(spanItem);
        return this;
    }

    public SpannableBuilder append(String text, @ColorInt int color) {
        return addSpan(text, color, 0, null);
    }

    public SpannableBuilder appendWithSize(String text, @ColorInt int color, int size) {
        return addSpan(text, color, size, null);
    }

    public SpannableBuilder appendClickable(String text, ClickableSpan clickableSpan) {
        // The color is recorded, but build sets no color span on a piece that has a ClickableSpan.
        return addSpan(text, Color.parseColor("#333333"), 0, clickableSpan);
    }

    public SpannableBuilder appendClickableWithSize(String text, ClickableSpan clickableSpan, int size) {
        return addSpan(text, Color.parseColor("#333333"), size, clickableSpan);
    }

    /**
     * builder counts the characters already placed, which gives each piece its start offset. For
     * append("ab", c) then appendClickable("cde", cs), "ab" gets a color span over 0..2 and "cde"
     * gets cs over 2..5.
     */
    public SpannableStringBuilder build() {
        int start;
        int end;
        StringBuilder builder = new StringBuilder();
        SpannableStringBuilder span = new SpannableStringBuilder();
        Iterator<SpanItem> iterator = spans.iterator();
        while (iterator.hasNext()) {
            SpanItem spanItem = iterator.next();
            // Null or empty pieces are dropped from the list and take no offset.
            if (TextUtils.isEmpty(spanItem.text)) {
                iterator.remove();
                continue;
            }
            span.append(spanItem.text);
            if (spanItem.clickableSpan != null) {
                start = builder.length();
                end = builder.length() + spanItem.text.length();
                // Exclusive flags keep text inserted later at either edge out of the span.
                span.setSpan(spanItem.clickableSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else {
                start = builder.length();
                end = builder.length() + spanItem.text.length();
                span.setSpan(new ForegroundColorSpan(spanItem.color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            // A zero or negative size keeps the default text size. The one-argument
            // AbsoluteSizeSpan reads the size in pixels.
            if (spanItem.size > 0) {
                start = builder.length();
                end = builder.length() + spanItem.text.length();
                span.setSpan(new AbsoluteSizeSpan(spanItem.size), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            // Advance the offset only after every span for this piece is set, so all of them start
            // at the same place.
            builder.append(spanItem.text);
        }
        // Clearing lets the builder be reused; a second build without new appends returns empty
        // text.
        if (!ListUtil.isEmpty(spans))
            spans.clear();
        return span;
    }

    /**
     * Inner, non-static class, so each item keeps a reference to its enclosing builder.
     */
    class SpanItem {
        @ColorInt
        int color;
        String text;
        ClickableSpan clickableSpan;
        int size;
    }
}
