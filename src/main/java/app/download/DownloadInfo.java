/*
 * Holds the size, code, name and URL of one download. All four are set once in the constructor and
 * read back through getters, and the class declares no setters.
 */
package app.download;

/**
 * 下载信息类
 */
public class DownloadInfo {
    // 文件大小
    private long size;
    private int code;
    // 文件名称
    private String name;
    // 文件下载地址
    private String url;

    public DownloadInfo(long size, int code, String name, String url) {
        this.size = size;
        this.code = code;
        this.name = name;
        this.url = url;
    }

    public int getCode() {
        return code;
    }

    public String getUrl() {
        return url;
    }

    public String getName() {
        return name;
    }

    public long getSize() {
        return size;
    }
}
