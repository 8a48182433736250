/*
 * Checks whether a TextView's text does not fit, either from the laid-out ellipsis or from a rough
 * width estimate.
 */
package com.brivitro.utils.common;

import android.text.Layout;
import android.widget.TextView;

public class TextViewUtils {

    /**
     * 获取可用的文本总宽度
     *
     * @param tv
     * @return
     */
    private static int getAvailableTextWidth(TextView tv) {
        return tv.getWidth() - tv.getPaddingLeft() - tv.getPaddingRight() - tv.getCompoundDrawablePadding() * 2;
    }

    public static boolean isEllipsized(TextView tv) {
        // There is no layout before the first measure, so the result is false then; only the last
        // line's ellipsis is checked.
        Layout layout = tv.getLayout();
        if (layout != null) {
            int lines = layout.getLineCount();
            if (lines > 0)
                if (layout.getEllipsisCount(lines - 1) > 0) {
                    return true;
                }
        }
        return false;
    }

    /**
     * 是否发生文本溢出
     *
     * @param tv
     * @return
     */
    public static boolean isTextOverflow(TextView tv) {
        CharSequence text = tv.getText();
        int textViewWidth = getAvailableTextWidth(tv);

        // Passes 14 per character to DimensionUtils.dp2px. For example, 10 characters become dp2px
        // of 140, which is compared with the width minus both paddings and twice the drawable
        // padding.
        int textWidth = DimensionUtils.dp2px(tv.getContext(), text.length() * 14);
        return textWidth >= textViewWidth;
    }
}
