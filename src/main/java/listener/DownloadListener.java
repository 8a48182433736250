package listener;

import callback.DownloadCallback;

import java.io.File;

/**
 * 安装回调
 */
public interface DownloadListener {

    /**
     * 文件准备就绪
     */
    void onSuccess(File file);
    /**
     * 进度
     */
    void onProgress(int progress, long soFar, long total);
    /**
     * 状态
     */
    void onFailure(DownloadCallback callback, String error);

}
