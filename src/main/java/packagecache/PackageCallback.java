package packagecache;

/**
 * Web包加载回调接口
 * */
public abstract class PackageCallback {

    /**
     * 加载成功的回调
     *
     * @param webPath web in package 的本地文件路径
     */
    public abstract void onSuccess(String webPath);
    /**
     * Called when loading fails, including before any download starts.
     */
    public abstract void onError(Exception e);

    /**
     * 下载进度回调
     *
     * @param percent 下载进度
     * @param downloadSize 已下载大小
     */
    public void onProgress(float percent, long downloadSize) {}

}
