package com.brivitro.framework.imageviewer.utils;

import android.text.TextUtils;

import java.security.MessageDigest;

public class UrlUtils {

    /**
     * Cache key and file name of a url: the MD5 of the url in hex; empty for an empty url.
     */
    public static String toCacheKey(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(url.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            return String.valueOf(url.hashCode());
        }
    }
}
