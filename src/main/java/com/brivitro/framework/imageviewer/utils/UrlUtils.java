/*
 * Derives cache keys from urls.
 */
package com.brivitro.framework.imageviewer.utils;

import android.text.TextUtils;

import com.brivitro.framework.tools.Md5Util;

public class UrlUtils {

    /**
     * Cache key and file name of a url: the MD5 of the url in hex; empty for an empty url.
     */
    public static String toCacheKey(String url) {
        // TextUtils.isEmpty also covers null, so a null url returns "" as well.
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        return Md5Util.md5Hex(url);
    }
}
