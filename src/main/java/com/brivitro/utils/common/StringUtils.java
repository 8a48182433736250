/*
 * Small string helpers: grouping a bank card number, testing for blank text and detecting a JSON
 * array.
 */
package com.brivitro.utils.common;

import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * 字符串相关
 */

public class StringUtils {
    public static String formatBankCard(String bankCard) {
        if (TextUtils.isEmpty(bankCard)) return bankCard;

        StringBuilder builder = new StringBuilder(bankCard.replace(" ", ""));

        // Gaps are inserted from the back so earlier indices stay valid. "1234567890123456" has 16
        // chars, so blankCount is 4, minus 1 for the exact multiple, giving "1234  5678  9012
        // 3456".
        int blankCount = builder.length() / 4;

        if (builder.length() % 4 == 0) blankCount--;

        while (blankCount > 0) {
            builder = builder.insert(blankCount * 4, "  ");
            blankCount--;
        }
        return builder.toString();
    }

    public static boolean isBlank(String input) {
        return input == null || input.trim().length() == 0;
    }

    /**
     * 检测输入的字符串是否为json数组
     *
     * @param content 字符串
     * @return boolean 返回是json数组的标志
     */
    public static boolean isJsonArray(String content) {
        Object object = null;
        try {
            // nextValue reads only the first value: an object, a plain string or a number yields
            // false, and a parse error is caught and also gives false.
            object = new JSONTokener(content).nextValue();
            if (object instanceof JSONObject) {
                return false;
            }
            if (object instanceof JSONArray) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        // 如果解析的字符串既不是JSONObject，也不是JSONArray,默认当做不是数组
        return false;
    }
}
