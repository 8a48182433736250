/*
 * Pure string handling; no file is opened.
 */
package com.brivitro.toolbox.util;

/**
 * 文件工具
 */
public class FileUtil {

    /**
     * Text after the last '.' of the file name, or "" when there is none.
     */
    public static String getExtension(String path) {
        if (path == null) return "";
        int slash = path.lastIndexOf('/');
        int dot = path.lastIndexOf('.');
        // A dot before the last slash belongs to a folder name: "a.b/c" gives "", and "x.tar.gz"
        // gives "gz".
        return dot > slash ? path.substring(dot + 1) : "";
    }
}
