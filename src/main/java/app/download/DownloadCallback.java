package app.download;

import java.io.File;

/**
 * 下载回调
 */
public interface DownloadCallback {
    /**
     * 开始
     */
    void start();

    /**
     * 完成
     *
     * @param file     文件
     * @param checkSum 校验和
     * @param info     下载信息
     */
    void onFinished(File file, String checkSum, DownloadInfo info);

    /**
     * 释放
     */
    void release();

}
