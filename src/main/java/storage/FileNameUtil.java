/*
 * Distinct keys can collide: "a/b" and "a:b" both give "a_b".
 */
package storage;

/**
 * 由缓存键得到可用作文件名的名字
 */
public class FileNameUtil {

    /**
     * Characters a file name cannot hold become "_", e.g. "a/b:c" gives "a_b_c".
     */
    public static String getFileName(String key) {
        return key.replaceAll("[^A-Za-z0-9._-]", "_");
    }
}
