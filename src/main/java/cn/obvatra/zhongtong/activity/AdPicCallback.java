/*
 * Handles the ad query result for WelcomeActivity. The JSON text is parsed into an AdResponse, and
 * when its data is valid, the first picture's URL is stored on the activity and its download is
 * started.
 */
package cn.obvatra.zhongtong.activity;

import cn.obvatra.zhongtong.bean.AdResponse;
import cn.obvatra.zhongtong.util.net.HttpManager;

import cn.obvatra.zhongtong.util.JsonUtil;

/**
 * 闪屏广告图：有图片地址时下载，下次启动显示
 */
class AdPicCallback implements HttpManager.NetResultCallback {

    private final WelcomeActivity activity;

    AdPicCallback(WelcomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean netResult(int requestCode, Object result) {
        if (result == null) {
            // The method returns false when nothing usable came back and true once a download has
            // been started.
            return false;
        }
        // result is cast to String, so any other type throws ClassCastException.
        AdResponse response = JsonUtil.fromJson((String) result, AdResponse.class);
        if (response == null || !AdResponse.isValidate(response.getData())) {
            return false;
        }
        // Only the first picture in the list is used.
        activity.adImageUrl = response.getData().getPicInfo().get(0).getImg();
        activity.downloadAdImage(activity.adImageUrl);
        return true;
    }
}
