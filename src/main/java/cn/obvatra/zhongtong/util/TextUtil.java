/*
 * Reads a text view's content with surrounding whitespace removed; a null view throws.
 */
package cn.obvatra.zhongtong.util;

import android.widget.TextView;

/**
 * 文本工具
 */
public class TextUtil {

    /**
     * 输入框的文字，去掉首尾空白
     */
    public static String getText(TextView view) {
        return view.getText().toString().trim();
    }
}
