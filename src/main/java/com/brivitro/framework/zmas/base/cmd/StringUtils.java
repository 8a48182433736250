/*
 * Null-tolerant checks: null is empty, two nulls are equal, and startsWith or contains with null
 * on either side is false. split returns an empty array for null or "", otherwise String.split,
 * which drops trailing empty parts.
 */
package com.brivitro.framework.zmas.base.cmd;

/**
 * 命令输出的字符串判断，null 安全
 */
public class StringUtils {

    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    public static boolean isEqual(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }

    public static boolean startsWith(String str, String prefix) {
        return str != null && prefix != null && str.startsWith(prefix);
    }

    public static boolean contains(String str, String part) {
        return str != null && part != null && str.contains(part);
    }

    public static String[] split(String str, String regex) {
        return isEmpty(str) ? new String[0] : str.split(regex);
    }
}
