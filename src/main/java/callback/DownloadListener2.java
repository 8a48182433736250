package callback;

/**
 * 下载回调
 */
public interface DownloadListener2 {

    /**
     * 下载进度
     */
    void onProgress(long currentBytes, long totalBytes, final boolean done);

}
