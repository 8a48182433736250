package upgrade.callback;

import java.io.File;

/**
 * 安装回调
 */
public interface InstallCallback {

    /**
     * 文件准备就绪
     */
    void onFileReady(File file);
    /**
     * 进度
     */
    void onProgress(int progress, long soFar, long total);
    /**
     * 状态
     */
    void onStatus(DownloadCallback callback, String error);

}
