/*
 * Thin static wrapper; the digest itself comes from Md5Util.md5Hex.
 */
package com.brivitro.toolbox.util;

import com.brivitro.framework.tools.Md5Util;

/**
 * 摘要
 */
public class HashUtil {

    /**
     * Lower-case hex MD5 of the UTF-8 bytes of text.
     */
    public static String hash(String text) {
        return Md5Util.md5Hex(text);
    }
}
