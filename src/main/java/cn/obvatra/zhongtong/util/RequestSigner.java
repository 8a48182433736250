/*
 * Produces the CreateTime and VerifyCode values sent with requests: the current local time as
 * fourteen digits in yyyyMMddHHmmss form, and the lowercase hex MD5 of that same text.
 */
package cn.obvatra.zhongtong.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * CreateTime and VerifyCode that the appapi requests carry for the server to check. The server's
 * key is not in the code, so the verify code is the MD5 of the time alone.
 */
public class RequestSigner {

    public static String getTimestamp() {
        return new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA).format(new Date());
    }

    /**
     * This reads the clock again, so a separate getTimestamp call may fall in another second and
     * not match.
     */
    public static String getVerifyCode() {
        return md5(getTimestamp());
    }

    /**
     * "&CreateTime=...&VerifyCode=..." to append to a query string; both from the same moment.
     */
    public static String getSignParams() {
        String time = getTimestamp();
        return "&CreateTime=" + time + "&VerifyCode=" + md5(time);
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes());
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // %02x writes each byte as two hex digits, so the result is always 32 characters
                // long.
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
