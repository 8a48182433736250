/*
 * Moves RN bundle files into their cache location and removes stale ones. copyFileToCache copies a
 * file as is, and unzipFileToCache gunzips it. Both return false when the source is missing.
 * Otherwise they skip the work if the target already exists and delete the source afterwards,
 * whether or not the work succeeded. clearExpiredCache looks up the module's version result in
 * VersionCache and deletes the previous bundle file it records.
 */
package com.brivitro.framework.zrn.cache;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;

import com.brivitro.framework.tools.FileUtil;
import com.brivitro.framework.tools.IOUtils;
import com.brivitro.framework.zrn.cache.bean.RnVersionResult;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.zip.GZIPInputStream;

/**
 * <pre>
 *     desc  : 存放 Asset 文件
 * </pre>
 */
class AssetCache {

    /**
     * 删除过期的js bundle文件
     */
    public static void clearExpiredCache(@NonNull String moduleName) {
        RnLogger.log("AssetProvider, clearExpiredCache begin");
        // expired file path
        RnVersionResult rnVersionResult = VersionCache.getInstance().getVersionResult(moduleName);
        String oldFile = rnVersionResult.previousCacheFile;
        // the old path is not empty and differs from the current bundle path
        if (!TextUtils.equals(oldFile, rnVersionResult.getBundleFilePath()) &&
                !TextUtils.isEmpty(oldFile)) {
            // TextUtils.equals and isEmpty both accept null. For example, previous "m/1.bundle"
            // and current "m/2.bundle" deletes the first, while equal paths leave it alone.
            FileUtil.deletePath(oldFile);
            RnLogger.log("AssetProvider, clearExpiredCache delete success");
        }
        RnLogger.log("AssetProvider, clearExpiredCache end");
    }

    /**
     * 复制文件，将 assets 文件复制到缓存目录
     *
     * @param oldPath 来源路径
     * @param newPath 复制路径
     */
    private static boolean copyFile(String oldPath, String newPath) {
        // Streams the source into the target in 1024-byte chunks. It creates parent directories
        // and the target file first. Any Throwable, including a missing source, gives false.
        FileInputStream inStream = null;
        FileOutputStream outStream = null;
        try {
            inStream = new FileInputStream(oldPath);
            if (oldPath != null) {
                File files = new File(newPath);
                if (!files.exists()) {
                    if (files.getParentFile() != null) {
                        files.getParentFile().mkdirs();
                    }
                    files.createNewFile();
                }
                outStream = new FileOutputStream(files);
                byte[] buffer = new byte[1024];
                int byteread;
                while ((byteread = inStream.read(buffer)) != -1) {
                    outStream.write(buffer, 0, byteread);
                    outStream.flush();
                }
                outStream.close();
            }
        } catch (Throwable e) {
            {
                e.printStackTrace();
            }
            return false;
        } finally {
            IOUtils.closeQuietly(inStream);
        }
        return true;
    }

    /**
     * 复制Assets的模块, 保存到内部缓存中
     */
    public static boolean copyFileToCache(String fromPath, String toPath) {
        // ----- from file not exists -----
        if (!FileUtil.isFileExists(fromPath)) {
            // Nothing is deleted when the source is missing.
            return false;
        }

        // ----- to file not exists -----
        if (!FileUtil.isFileExists(toPath)) {
            // A failed copy deletes the partial target. The source is deleted either way, so a
            // failure cannot be retried from the same file.
            boolean resultFlag = copyFile(fromPath, toPath);
            if (resultFlag) {
                RnLogger.log("AssetProvider, copy success and filePath=" + toPath);
            } else {
                RnLogger.log("AssetProvider, copy failure and filePath=" + toPath);
                // ----- new缓存删除 -----
                FileUtil.deletePath(toPath);
            }
            // ----- 删除来源文件 -----
            FileUtil.deletePath(fromPath);
            return resultFlag;
        }
        // ----- to file is exists -----
        RnLogger.log("AssetProvider, cache file is existed and filePath=" + toPath);
        // ----- 删除来源文件 -----
        FileUtil.deletePath(fromPath);
        // An existing target is counted as success without comparing its content, and the source
        // is still removed.
        return true;
    }

    /**
     * unzip file to cache
     */
    @WorkerThread
    public static boolean unzipFileToCache(String fromPath, String toPath) {
        // ----- from file not exists -----
        if (!FileUtil.isFileExists(fromPath)) {
            return false;
        }

        // ----- to file not exists -----
        if (!FileUtil.isFileExists(toPath)) {
            // Same flow as copyFileToCache, with gzip decompression in place of a plain copy.
            boolean resultFlag = gunzipFile(fromPath, toPath);
            if (resultFlag) {
                RnLogger.log("AssetProvider, unzip success and filePath=" + toPath);
            } else {
                RnLogger.log("AssetProvider, unzip failure and filePath=" + toPath);
                // ----- new缓存删除 -----
                FileUtil.deletePath(toPath);
            }
            // ----- 删除来源文件 -----
            FileUtil.deletePath(fromPath);
            return resultFlag;
        }
        // ----- to file is exists -----
        RnLogger.log("AssetProvider, cache file is existed and filePath=" + toPath);
        // ----- 删除来源文件 -----
        FileUtil.deletePath(fromPath);
        return true;
    }

    @WorkerThread
    private static boolean gunzipFile(String fromPath, String toPath) {
        GZIPInputStream inStream = null;
        FileOutputStream outStream = null;
        try {
            // GZIPInputStream reads the gzip header here, so a source that is not gzip throws and
            // the method returns false.
            inStream = new GZIPInputStream(new FileInputStream(fromPath));
            if (fromPath != null) {
                File files = new File(toPath);
                if (!files.exists()) {
                    if (files.getParentFile() != null) {
                        files.getParentFile().mkdirs();
                    }
                    files.createNewFile();
                }
                outStream = new FileOutputStream(files);
                byte[] buffer = new byte[1024];
                int byteRead;
                // The bytes read are already decompressed, so the target receives the unpacked
                // content.
                while ((byteRead = inStream.read(buffer)) != -1) {
                    outStream.write(buffer, 0, byteRead);
                    outStream.flush();
                }
                outStream.close();
            }
        } catch (Throwable e) {
            {
                e.printStackTrace();
            }
            return false;
        } finally {
            IOUtils.closeQuietly(inStream);
        }
        return true;
    }
}
