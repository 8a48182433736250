package callback;

/**
 * 下载回调
 */
public interface DownloadProgressListener {

    /**
     * 下载进度
     */
    void onProgress(long currentBytes, long totalBytes, final boolean done);

}
