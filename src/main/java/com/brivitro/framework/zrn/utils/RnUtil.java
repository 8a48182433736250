/*
 * Collects stateless helpers for the React Native container. They build and inspect the wrapper
 * web URLs that point at JS bundle files, read query parameters, and probe local files for size,
 * duration, image bounds, video frames and gzip format. The convert methods take a bundle download
 * URL, either passed in or obtained from the RnUrlAdapter, and may mark it with _type=diff through
 * appendDiffType. They then hand it to buildUrl or buildUrlWithParams, which encode it into the
 * url parameter. isDownloadable reads that same parameter back, so URLs marked by the BaoHe
 * converters report as not downloadable.
 */
package com.brivitro.framework.zrn.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import com.brivitro.framework.tools.AppUtils;
import com.brivitro.framework.tools.FileUtil;
import com.brivitro.framework.zrn.Logger;
import com.brivitro.framework.zrn.OpenAdapterHolder;
import com.brivitro.framework.zrn.cache.RnBundleManager;
import com.brivitro.framework.zrn.cache.VersionCache;

import java.io.File;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class RnUtil {

    /**
     * 给一个URL的queryParam拼接key和value
     *
     * @param url url
     * @param key key
     * @param value value
     * @return 新的URL
     */
    @Nullable
    public static String appendQueryParam(@Nullable String url, @NonNull String key, String value) {
        // A key that is already present, even with an empty value, leaves the URL untouched, so
        // calling this twice never duplicates the parameter. For example, a URL already carrying
        // _type=x keeps x.
        if (TextUtils.isEmpty(url) || getQueryParam(url, key) != null) {
            return url;
        }

        try {
            // appendQueryParameter encodes the key and value and keeps the existing query. Any
            // failure here falls through to returning the original URL.
            return Uri.parse(url).buildUpon()
                    .appendQueryParameter(key, value)
                    .build().toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return url;
    }

    /**
     * queryParam拼接key是"_type"， value是"diff"
     *
     * @param url 未拼接之前的url
     * @return 拼接完成的url
     */
    @Nullable
    public static String appendDiffType(@Nullable String url) {
        return appendQueryParam(url, "_type", "diff");
    }

    /**
     * 给jsb中的资源路径拼接rnweb地址
     *
     * @param jsBundleUrl jsb网络下载地址
     * @param url         原始的路径
     * @return 拼接后的路径
     */
    public static String convertUrl(@NonNull String url, @Nullable String jsBundleUrl, @Nullable String query) {
        // url is only the fallback when no download URL is known. Otherwise the result is built
        // solely from jsBundleUrl and query.
        if (jsBundleUrl == null) {
            Logger.log("RNUtil, convertUrl downloadUrl is null");
            return url;
        }
        return buildUrl(jsBundleUrl, query);
    }

    /**
     * 拼接Lego的RN地址
     *
     * @param url         原始地址
     * @param jsBundleUrl jsb网络下载地址
     * @param params      要拼接的参数
     * @return 拼接完成的url
     */
    public static String convertUrlWithParams(@NonNull String url, @Nullable String jsBundleUrl, @NonNull Map<String, String> params) {
        if (jsBundleUrl == null) {
            Logger.log("RNUtil, convertUrl downloadUrl is null");
            return url;
        }
        return buildUrlWithParams(jsBundleUrl, params);
    }

    /**
     * 给宝合的jsb中的资源路径拼接rnweb地址
     *
     * @param url   原始的路径
     * @param query query参数
     * @return 拼接后的路径
     */
    public static String convertUrlForBaoHe(@NonNull String url, @Nullable String query) {
        String jsBundleUrl = null;
        // The adapter is optional. Without it, or when it maps url to null, the original url is
        // returned unchanged.
        if (OpenAdapterHolder.getInstance().getRnUrlAdapter() != null) {
            jsBundleUrl = OpenAdapterHolder.getInstance().getRnUrlAdapter().url(url);
        }
        if (jsBundleUrl == null) {
            Logger.log("RNUtil, convertUrlForBaoHe call RnUrlAdapter#url() return null");
            return url;
        }
        // The bundle URL is marked as a diff package before being wrapped, which makes
        // isDownloadable return false for the result.
        return buildUrl(appendDiffType(jsBundleUrl), query);
    }

    /**
     * 拼接Lego的RN地址
     *
     * @param url    原始地址
     * @param params 要拼接的参数
     * @return 拼接完成的url
     */
    public static String convertUrlWithParamsForBaoHe(@NonNull String url, @NonNull Map<String, String> params) {
        String jsBundleUrl = null;
        if (OpenAdapterHolder.getInstance().getRnUrlAdapter() != null) {
            jsBundleUrl = OpenAdapterHolder.getInstance().getRnUrlAdapter().url(url);
        }
        if (jsBundleUrl == null) {
            Logger.log("RNUtil, convertUrlForBaoHe call RnUrlAdapter#url() return null");
            return url;
        }
        return buildUrlWithParams(appendDiffType(jsBundleUrl), params);
    }

    public static String buildUrl(@NonNull String url, @Nullable String query) {
        // The bundle URL is form-encoded so that its own ? and & stay inside the url parameter.
        // query is appended as given, so it must already be encoded.
        return "https://web.example/rn/index.htm?url=" + encodeUrl(url) + "&" + query;
    }

    public static String buildUrlWithParams(@NonNull String url, @NonNull Map<String, String> params) {
        StringBuilder sb = new StringBuilder("https://web.example/rn/index.htm?url=");
        sb.append(encodeUrl(url));

        Set<Map.Entry<String, String>> entries = params.entrySet();
        for (Map.Entry<String, String> entry : entries) {
            String key = entry.getKey();
            String value = entry.getValue();

            // Only values are encoded. Keys are inserted verbatim, in the map's iteration order,
            // and a null value becomes an empty string through encodeUrl.
            sb.append("&").append(key).append("=").append(encodeUrl(value));
        }
        return sb.toString();
    }

    @NonNull
    public static String encodeUrl(String str) {
        if (str == null) return "";
        try {
            // Form encoding turns spaces into + and reserved characters into %XX, so "a b?c"
            // becomes "a+b%3Fc". UTF-8 is always supported, so the raw-string fallback below is
            // not expected to run.
            return URLEncoder.encode(str, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return str;
    }

    public static String getBundleName(String url) {
        if (url == null) {
            return null;
        }
        if (url.startsWith(RnBundleManager.ZRN_URL_PREFIX)) {
            Uri uri = Uri.parse(url);
            String path = uri.getPath();
            // The bundle name is the first path segment, so a path of /home/index.bundle yields
            // home. The path must contain a second slash after that segment.
            return path.substring(1, path.indexOf("/", 1));
        }
        return null;
    }

    public static String toAssetsUrl(String url) {
        if (!url.startsWith("assets://")) {
            return "assets://" + url;
        }
        return url;
    }

    @WorkerThread
    public static long getVideoDuration(@Nullable String filePath) {
        // A missing file, a file the retriever cannot open, and a file without duration metadata
        // all return 0. The parsed value is the retriever's duration in milliseconds.
        if (!FileUtil.isFileExists(filePath)) {
            return 0;
        }
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(filePath);
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            return Long.parseLong(duration);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // release runs on every path so the native retriever is freed. A failure while
            // releasing is only printed.
            try {
                retriever.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return 0;
    }

    public static long getFileSize(String path) {
        // An empty path and a missing file both report 0, the same as an existing empty file.
        if (TextUtils.isEmpty(path)) {
            return 0;
        }
        File file = new File(path);
        if (!file.exists()) {
            return 0;
        }
        return file.length();
    }

    public static long getCacheDuration(String bundleName) {
        long syncTime = VersionCache.getInstance().getSyncTime(bundleName);
        // A sync time of 0 is taken as never synced and reported as -1. Otherwise the age is in
        // milliseconds: synced at 1,000 and now 4,000 gives 3,000.
        if (syncTime == 0) {
            return -1;
        }
        return System.currentTimeMillis() - syncTime;
    }

    @WorkerThread
    public static int[] getImageSize(@NonNull String path) {
        int[] size = new int[2];
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // With inJustDecodeBounds set, only the image header is read and no pixel memory is
            // allocated, so large images are cheap to measure.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, options);
            // Index 0 holds the height and index 1 holds the width. If decodeFile throws, both
            // stay 0.
            size[0] = options.outHeight;
            size[1] = options.outWidth;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return size;
    }

    public static Map<String, String> getQueryParams(@Nullable Uri uri) {
        Map<String, String> params = new HashMap<>();
        if (uri != null) {
            Set<String> names = uri.getQueryParameterNames();
            for (String name : names) {
                String queryParameter = uri.getQueryParameter(name);
                // A parameter present without a value maps to an empty string. When a name
                // repeats, getQueryParameter gives only its first value.
                if (queryParameter == null) {
                    queryParameter = "";
                }
                params.put(name, queryParameter);
            }
        }
        return params;
    }

    @Nullable
    public static String getQueryParam(@Nullable String url, @NonNull String key) {
        if (!TextUtils.isEmpty(url)) {
            try {
                // The value comes back decoded, and null means the key is absent. An empty or null
                // url also gives null.
                return Uri.parse(url).getQueryParameter(key);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    @Nullable
    public static String stripQuery(@Nullable String url) {
        if (url != null && url.contains("?")) {
            // Cuts at the first ?, so any fragment after the query is dropped too: "a/b?x=1#f"
            // becomes "a/b".
            return url.substring(0, url.indexOf("?"));
        }
        return url;
    }

    /**
     * @param filePath 视频文件路径
     * @return 视频中的一帧截图
     */
    @Nullable
    public static Bitmap getVideoFrame(@Nullable String filePath) {
        if (!FileUtil.isFileExists(filePath)) {
            return null;
        }

        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        Bitmap bitmap = null;
        try {
            retriever.setDataSource(filePath);
            // getFrameAtTime with no time lets the retriever pick the frame, and it may return
            // null. Only IllegalArgumentException is caught here.
            bitmap = retriever.getFrameAtTime();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } finally {
            try {
                retriever.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return bitmap;
    }

    public static boolean isInAssets(String bundleName) {
        try {
            // Lists the names directly under the assets folder rn and checks for an exact match.
            // Any failure, including a null listing, gives false.
            String[] bundleNames = AppUtils.getApplication().getResources().getAssets().list("rn");
            return Arrays.asList(bundleNames).contains(bundleName);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 判断一个Lego RN URL是否用来从网络下载Jsb包
     *
     * @param url lego rn url
     */
    public static boolean isDownloadable(String url) {
        // getQueryParam decodes the nested value, so the encoded bundle URL comes back with its
        // own query. A URL with no url parameter at all counts as downloadable.
        String jsbUrl = getQueryParam(url, "url");
        if (jsbUrl == null) { // 空参数
            return true;
        }

        if (!isHttpUrl(jsbUrl)) {  //非网络URL
            return false;
        }

        // diff包不能在线下载
        return getQueryParam(jsbUrl, "_type") == null;
    }

    public static boolean isGzipFile(File gzip) {
        RandomAccessFile randomAccessFile = null;
        int magic = 0;
        try {
            //先取gzip文件的前两个字节
            if (gzip != null) {
                randomAccessFile = new RandomAccessFile(gzip, "r");
                // The first byte read becomes the low byte and the second the high byte, so a file
                // starting 1F 8B gives 0x8B1F. At end of file read returns -1, which the masks
                // turn into 0xFF, so a too-short file fails the check. A null file leaves magic at
                // 0.
                magic = randomAccessFile.read() & 0xff | ((randomAccessFile.read() << 8) & 0xff00);
                randomAccessFile.close();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

        //35615(0x8B1F)为gzip文件头的前2个字节
        return magic == 35615;
    }

    public static boolean isRnUrl(@Nullable String url) {
        // Accepts both the web wrapper form built by buildUrl and the native bundle prefix.
        // isLegoRnUrl below accepts only the wrapper form.
        return url != null && (url.startsWith("https://web.example/rn/index.htm?url=") || url.startsWith(RnBundleManager.ZRN_URL_PREFIX));
    }

    public static boolean isLegoRnUrl(@Nullable String url) {
        return url != null && url.startsWith("https://web.example/rn/index.htm?url=");
    }

    public static boolean isHttpUrl(String url) {
        return url != null && (url.startsWith("http://") || url.startsWith("https://"));
    }

    public static String getEnvBaseUrl(int env) {
        String baseUrl;
        // Any env other than the dev, test and pre constants, including unknown values, gets the
        // default base URL.
        switch (env) {
            case RnBundleManager.ENV_DEV: {
                baseUrl = "http://10.9.22.36:8081";
                break;
            }
            case RnBundleManager.ENV_TEST: {
                baseUrl = "https://gateway-test.example";
                break;
            }
            case RnBundleManager.ENV_PRE: {
                baseUrl = "http://10.9.26.142:8081";
                break;
            }
            default: {
                baseUrl = "https://gateway.example";
                break;
            }
        }
        return baseUrl;
    }

}
