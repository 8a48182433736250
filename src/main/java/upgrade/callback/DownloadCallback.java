package upgrade.callback;

import java.io.File;

/**
 * 下载回调
 */
public interface DownloadCallback {

    /**
     * 文件准备就绪
     */
    void onFileReady(File file);
    /**
     * 下载进度
     */
    void onProgress(int progress, long soFar, long total);
    /**
     * 下载错误
     */
    void onError(Throwable throwable);

}
