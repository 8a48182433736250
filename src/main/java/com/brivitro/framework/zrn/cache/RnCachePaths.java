/*
 * Builds the file-system and asset paths the cache uses: two directories under the app's cache
 * directory, hashed file names inside them, and versioned gzip file names.
 */
package com.brivitro.framework.zrn.cache;

import androidx.annotation.NonNull;

import com.brivitro.framework.tools.AppUtils;
import com.brivitro.framework.tools.Md5Util;

import java.io.File;

public class RnCachePaths {
    public static final String CACHE_DIR_NAME = "lego_rn";
    public static final String DOWNLOAD_DIR_NAME = "lego_rn_download";
    public static final String ASSETS_DIR = "rn";
    public static final String NAME_SEPARATOR = "_";
    public static final String GZIP_SUFFIX = ".gz";

    // 缓存目录
    public static String getCacheDir() {
        // The result ends with a separator, so a file name can be appended directly. AppUtils must
        // already hold the Application, which RnBundleManager's init sets.
        File file = AppUtils.getApplication().getCacheDir();
        return file.getAbsolutePath() + File.separator + CACHE_DIR_NAME + File.separator;
    }

    // 下载目录
    public static String getDownloadDir() {
        File file = AppUtils.getApplication().getCacheDir();
        return file.getAbsolutePath() + File.separator + DOWNLOAD_DIR_NAME + File.separator;
    }

    /**
     * For example, joinName("WayBill", "1.2.0") gives "WayBill_1.2.0", and getGzFileName turns
     * that into "WayBill_1.2.0.gz".
     */
    public static String joinName(String fileName, String version) {
        return fileName + NAME_SEPARATOR + version;
    }

    public static String getAssetPath(@NonNull String assetName) {
        return "assets://" + ASSETS_DIR + File.separator + assetName;
    }

    /**
     * The file name is Md5Util.md5Hex of name rather than name itself, so equal names always map
     * to the same file.
     */
    public static String getCachePath(@NonNull String name) {
        return getCacheDir() + Md5Util.md5Hex(name);
    }

    public static String getDownloadPath(@NonNull String name) {
        return getDownloadDir() + Md5Util.md5Hex(name);
    }

    public static String getDownloadFilePath(String fileName, String version) {
        return getDownloadDir() + getGzFileName(fileName, version);
    }

    public static String getGzFileName(String fileName, String version) {
        return joinName(fileName, version) + GZIP_SUFFIX;
    }
}
