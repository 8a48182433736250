/*
 * Stateless helpers for the bundle cache: parsing a bundle name from a URL, measuring time since
 * the last sync, looking up assets and detecting gzip files.
 */
package com.brivitro.framework.zrn.cache;

import android.net.Uri;

import com.brivitro.framework.tools.AppUtils;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.Arrays;
import java.util.List;

class RnCacheUtils {

    /**
     * Only URLs under ZRN_URL_PREFIX are parsed; any other URL gives null. The name is the first
     * path segment: for "/WayBill/index" the next slash is at index 8, giving "WayBill". Without a
     * second slash, the rest of the path is used.
     */
    public static String parseBundleName(String url) {
        if (url != null && url.startsWith(RnBundleManager.ZRN_URL_PREFIX)) {
            String path = Uri.parse(url).getPath();
            // /WayBill/xxx
            int end = path.indexOf("/", 1);
            return path.substring(1, end < 0 ? path.length() : end);
        }
        return null;
    }

    /**
     * 距离上次同步的时间
     */
    public static long getSyncElapsed(String appKey) {
        // An appKey that was never synced has time 0, so the elapsed value equals the current
        // epoch time and exceeds any realistic expiry.
        long sync = VersionCache.getInstance().getSyncTime(appKey);
        return System.currentTimeMillis() - sync;
    }

    public static boolean isInAssets(String bundleName) {
        try {
            // Matches the exact entry name in assets/rn; listing errors are printed and give
            // false.
            List<String> rnNameList = Arrays.asList(AppUtils.getApplication().getResources().getAssets().list(RnCachePaths.ASSETS_DIR));
            return rnNameList.contains(bundleName);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        return false;
    }

    public static boolean isGzip(File file) {
        int test = 0;
        if (file != null) {
            try {
                RandomAccessFile raf = new RandomAccessFile(file, "r");
                // The first byte becomes the low byte and the second the high byte, so 0x1f
                // followed by 0x8b yields 0x8b1f, which is 35615. An empty file reads -1 twice and
                // gives 0xffff, and an unreadable file leaves 0, so both return false.
                test = raf.read() & 0xff;
                test |= raf.read() << 8 & 65280;
                raf.close();
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        }
        // gzip 文件头 0x1f 0x8b
        return test == 35615;
    }
}
