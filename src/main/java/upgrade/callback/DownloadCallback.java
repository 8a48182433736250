package upgrade.callback;

/**
 * 下载回调
 */
public interface DownloadCallback {

    /**
     * 下载状态
     */
    void onStep(int step, String desc);

}
