package callback;

/**
 * 下载回调
 */
public interface DownloadCallback {

    /**
     * 下载状态
     */
    void onMessage(int step, String desc);

}
