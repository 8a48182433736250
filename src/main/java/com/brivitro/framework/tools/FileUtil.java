/*
 * Static helpers on java.io.File. The existence checks return false for a null path, while
 * createDir and deleteRecursively take a File or path directly.
 */
package com.brivitro.framework.tools;

import java.io.File;

/**
 * 文件工具
 */
public class FileUtil {

    public static boolean isFileExists(String path) {
        return path != null && new File(path).isFile();
    }

    public static boolean isPathExisting(String path) {
        return path != null && new File(path).exists();
    }

    /**
     * Makes the directory and its missing parents.
     */
    public static boolean createDir(String path) {
        File dir = new File(path);
        // True when the directory already exists; mkdirs is false when it cannot create it, e.g. a
        // regular file has that name.
        return dir.isDirectory() || dir.mkdirs();
    }

    /**
     * Deletes a file, or a directory with everything in it.
     */
    public static void deletePath(String path) {
        if (path != null) {
            deleteRecursively(new File(path));
        }
    }

    public static void deleteRecursively(File file) {
        if (file == null || !file.exists()) return;
        // Children go first because a directory can only be removed once empty; listFiles is null
        // for a plain file, which skips the loop. Delete results are ignored.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteRecursively(child);
            }
        }
        file.delete();
    }
}
