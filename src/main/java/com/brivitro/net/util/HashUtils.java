/*
 * Static helpers that compute an MD5 digest of text and return it Base64 encoded, plus plain
 * Base64 encoding of bytes, using the Android Base64 class.
 */
package com.brivitro.net.util;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class HashUtils {
    public static final String CHARSET = "UTF-8";

    public  static String   encodeBase64(byte[] bytes)
    {
        return Base64.encodeToString(bytes,
                Base64.DEFAULT);
    }

    //对 sign + body 做 MD5 后再 Base64 编码
    public static String md5Base64Sign(String sign, String body,String charset) throws Exception{
        final String content = sign + body;
        // Flag 0 is Base64.DEFAULT, which wraps lines with a newline and ends the output with one.
        String data = base64Encode(md5Digest(
                content.getBytes(charset)));
        String sep = System.getProperty("line.separator");
        // When the separator is \n, each newline becomes \r\n; for a 16-byte digest that is the
        // single trailing one, giving 24 characters plus \r\n.
        if (sep.equals("\n")) {
            return data.replaceAll("\\n","\r\n");
        }
        return data;
    }

    private static String base64Encode(byte[] bytes) throws Exception{
        return Base64.encodeToString(bytes, 0);
    }

    private static byte[] md5Digest(byte[] data)  throws Exception{
        MessageDigest messagedigest = MessageDigest.getInstance("MD5");
        messagedigest.update(data);
        return messagedigest.digest();
    }
    public static String md5Base64(String body) throws NoSuchAlgorithmException,
            UnsupportedEncodingException {
        MessageDigest md5 = MessageDigest.getInstance("MD5");
        md5.update(body.getBytes(CHARSET));
        byte[] md5Bytes = md5.digest();
        // trim drops the trailing newline that DEFAULT adds, leaving the 24-character string for
        // the 16-byte digest.
        return new String(  Base64.encode(md5Bytes,Base64.DEFAULT  )).trim();
    }

}
