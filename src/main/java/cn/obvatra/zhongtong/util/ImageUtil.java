/*
 * Builds the Uri values that images loaded through Fresco take. The four String methods all just
 * parse the text unchanged, fromFile gives a file Uri, and fromResource asks Fresco's UriUtil for
 * a resource Uri.
 */
package cn.obvatra.zhongtong.util;

import android.net.Uri;

import com.facebook.common.util.UriUtil;

import java.io.File;

/**
 * 图片地址（Fresco 用的 Uri）
 */
public class ImageUtil {

    public static Uri toUri(String url) {
        return Uri.parse(url);
    }

    public static Uri buildUri(String url) {
        return Uri.parse(url);
    }

    public static Uri parse(String url) {
        return Uri.parse(url);
    }

    public static Uri fromUrl(String url) {
        return Uri.parse(url);
    }

    public static Uri fromFile(File file) {
        return Uri.fromFile(file);
    }

    public static Uri fromResource(int resId) {
        return UriUtil.getUriForResourceId(resId);
    }
}
