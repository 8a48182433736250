/*
 * Only logs each outcome. The file itself is written by the FileCallBack base class, using the
 * directory and name passed to super; the activity argument is not kept.
 */
package cn.obvatra.zhongtong.activity;

import cn.obvatra.zhongtong.util.LogUtil;

import com.zhy.http.okhttp.callback.FileCallBack;

import java.io.File;

import okhttp3.Call;

/**
 * 闪屏广告图保存为 storageDir/loadingImageName，下次启动时 WelcomeActivity 显示它
 */
class AdDownloadCallback extends FileCallBack {

    private static final String TAG = "AdDownload";

    AdDownloadCallback(WelcomeActivity activity, String storageDir, String imageName) {
        super(storageDir, imageName);
    }

    @Override
    public void onError(Call call, Exception e, int id) {
        // A failure is only logged, and nothing retries the download.
        LogUtil.log(TAG, "广告图下载失败：" + e.getMessage());
    }

    @Override
    public void onResponse(File response, int id) {
        LogUtil.log(TAG, "广告图已保存：" + response);
    }
}
