/*
 * Validates input strings against regular expressions through String.matches, which requires the
 * whole string to match. The waybill check reads its pattern from AppCache, so AppCache.init must
 * have run first.
 */
package com.brivitro.utils.common;

import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 正则工具类
 */

public class RegexUtils {

    public static String separatorRegex = "[；;]";//全角或半角分号
    public static String invalidCharRegex = "[^\\u0020\\u4e00-\\u9fa50-9a-zA-Z_-]+";//非法字符

    /**
     * 返回字符传中中文的字符个数
     *
     * @param codeStr
     * @return
     */
    public static int countChineseChars(String codeStr) {
        // Counts each character in the range U+4E00 to U+9FA5; "ab中文" gives 2.
        String REG_CHINESE = "[\\u4e00-\\u9fa5]";
        Pattern p = Pattern.compile(REG_CHINESE);
        Matcher m = p.matcher(codeStr);
        int count = 0;
        while (m.find()) {
            count++;
        }
        return count;
    }

    //验证是快递单号
    public static boolean isWaybillNumber(String waybillNumber) {
        String waybillPattern = AppCache.getInstance().getBillEx();
        return matchesRegex(waybillNumber, waybillPattern);
    }

    // 验证身份证号码
    public static boolean isIdCardNumber(String cardNumber) {
        // Accepts 18 characters, and the last one may be a digit, X or x.
        String cardNumberPattern = "^[1-9]\\d{5}[1-9]\\d{3}((0\\d)|(1[0-2]))(([0|1|2]\\d)|3[0-1])\\d{3}((\\d|X|x))$";
        return matchesRegex(cardNumber, cardNumberPattern);
    }

    //验证是手机号码
    public static boolean isMobileNumber(String mobileNum) {
        String mobilePattern = "^1[0-9][0-9]{9}$";
        return matchesRegex(mobileNum, mobilePattern);
    }

    //验证密码是否合法
    public static boolean isValidPassword(String password) {
        String pattern = "^.{0,5}$|^[0-9]*$|^[A-Za-z]*$|^.{18,}$";//密码规则：6-17位字符，不可使用纯数字或纯字母
        // The pattern lists the rejected forms, hence the negation: "abc123" passes, while
        // "123456" (digits only) and "abc12" (too short) fail.
        return !matchesRegex(password, pattern);
    }

    //验证电话号码
    public static boolean isPhoneNumber(String phoneNum) {
        String isPhone = "^1[0-9][0-9]{9}$|^(0\\d{2,3}-?)?\\d{7,8}(-\\d*)?$|^[4,8]\\d{9}$";
        return matchesRegex(phoneNum, isPhone);
    }

    //验证是否是快递单号
    public static boolean matchesExpressNumber(String expressNumber, String billRegex) {
        // A null or empty billRegex falls back to the fixed prefix pattern.
        String pattern = !TextUtils.isEmpty(billRegex) ? billRegex : "^(JLP|QR|HM|XT|ZTO).*$";
        return matchesRegex(expressNumber, pattern);
    }

    //是否含有非法关键字
    public static boolean containsInvalidChars(String str) {
        // find() reports true as soon as one character falls outside space, the CJK range, ASCII
        // letters, digits, underscore and hyphen: "a b" gives false and "a@b" gives true.
        return Pattern.compile(invalidCharRegex).matcher(str).find();
    }

    private static boolean matchesRegex(String regexStr, String pattern) {
        // A null input string throws NullPointerException here.
        return regexStr.matches(pattern);
    }
}
