/*
 * Adapts HttpRequestManager's netNoDialogResult to MainActivity.netResult, passing the request
 * code and result through and returning the activity's answer unchanged.
 */
package cn.obvatra.zhongtong.activity;

import cn.obvatra.zhongtong.util.HttpRequestManager;

/**
 * 登录用户信息查询的结果：按 BaseActivity 的网络结果处理（无结果时提示检查网络）
 */
class OpenIdCallback implements HttpRequestManager.HttpCallback {

    private final MainActivity activity;

    OpenIdCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean netNoDialogResult(int requestCode, Object result) {
        return activity.netResult(requestCode, result);
    }
}
