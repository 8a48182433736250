/*
 * Keeps downloaded APK packages in a per-app directory on external storage and maps each download
 * URL to a cache file name. It returns a cached file's path only after the check on it passes, and
 * deletes files that fail so they are not reused.
 */
package com.brivitro.updatelib.data.local;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.brivitro.updatelib.utils.FileCache;
import com.brivitro.updatelib.utils.HashUtil;
import com.brivitro.updatelib.utils.LogUtil;

import java.io.File;
import java.security.NoSuchAlgorithmException;

public class LocalDataSource {
    /**
     * Rooted at the external-storage folder named after the app's package, and shared by every
     * method so that lookup, deletion and path building all use the same directory.
     */
    FileCache cache;

    public LocalDataSource(Context context) {
        cache = new FileCache(Environment.getExternalStorageDirectory() + "/com.brivitro.sdk/" + context.getPackageName() + "/apk/");
    }


    /**
     * 清除所有缓存的apk包文件
     */
    public void clearCache() {
        cache.clear();
    }


    /**
     * 查找包在本地是否存在，且hash校验通过
     *
     * @return 有效文件的路径，不存在或校验失败时返回null
     */
    public String findValidFile(Context context, String downloadUrl, String hash) {
        // Both the URL and the hash must be non-empty; otherwise no lookup is done and null is
        // returned.
        if (TextUtils.isEmpty(downloadUrl) || TextUtils.isEmpty(hash)) {
            return null;
        }

        String fileName = toFileName(downloadUrl);
        File apk = cache.getFile(fileName);
        if (apk != null && apk.exists()) {
            //hash不一致，说明不是同一个文件
            boolean realFile = false;
            // If the check throws, realFile stays false and the file is handled as invalid.
            try {
                realFile = FileCache.checkHash(context, apk.getPath());
            } catch (Exception e) {
                e.printStackTrace();
                LogUtil.log("计算本地文件Hash值出问题了：" + apk.getPath() + ",e:" + e.toString());
            }
            if (realFile) {
                return apk.getPath();
            } else {
                // A failed or throwing check removes the cached file, so the next lookup for this
                // URL misses.
                cache.delete(fileName);
            }
        }
        return null;
    }

    /**
     * url转为文件名
     *
     * @param downloadUrl 下载链接
     * @return 文件名（包括后缀）
     */
    public String toFileName(String downloadUrl) {
        //先获取url中最后一个.出现的位置，之后用url的摘要字符串和原路径后缀拼成新的文件名进行返回
        int lastPointIndex = downloadUrl.lastIndexOf(".");

        // The dot must come after the last slash, so the suffix belongs to the final path segment;
        // for a URL ending in /app.apk the name is the URL's digest plus .apk.
        if (lastPointIndex > 0 && lastPointIndex > downloadUrl.lastIndexOf("/")) {
            try {
                return HashUtil.hash(downloadUrl) + downloadUrl.substring(lastPointIndex);
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            }
        }
        return downloadUrl.replaceAll("[/:]", "_*_");
    }

    /**
     * 得到文件路径
     *
     * @param downloadUrl 下载链接
     * @return 缓存目录下的文件路径
     */
    public String getFilePath(String downloadUrl) {
        // Applies the same name mapping that findValidFile uses, so a file saved at this path is
        // found there later.
        return cache.getDirectory() + toFileName(downloadUrl);
    }
}
