/*
 * Trims the field, keeps the part before the first separator and removes dashes, so "021-1234,138"
 * gives "0211234". A space also counts as a separator, and null gives "".
 */
package cn.obvatra.zhongtong.util;

/**
 * Makes a dialable number of a phone field: the first of several numbers, without spaces or
 * dashes.
 */
public class PhoneUtil {

    public static String normalize(String phone) {
        if (phone == null) return "";
        String first = phone.trim().split("[,，;；/\\s]+")[0];
        return first.replace("-", "");
    }
}
