/*
 * Passes the home ad query's request code and result straight to MainActivity.netResult and
 * returns its answer, so all handling stays in the activity.
 */
package cn.obvatra.zhongtong.activity;

import cn.obvatra.zhongtong.util.net.HttpManager;

/**
 * 主页广告查询的结果：按 BaseActivity 的网络结果处理（无结果时提示检查网络）
 */
class HomeAdsCallback implements HttpManager.NetResultCallback {

    private final MainActivity activity;

    HomeAdsCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean netResult(int requestCode, Object result) {
        return activity.netResult(requestCode, result);
    }
}
