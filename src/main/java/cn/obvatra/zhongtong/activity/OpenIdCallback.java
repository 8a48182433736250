package cn.obvatra.zhongtong.activity;

import cn.obvatra.zhongtong.util.net.HttpManager;

/**
 * 登录用户 OpenId 查询的结果：按 BaseActivity 的网络结果处理（无结果时提示检查网络）
 */
class OpenIdCallback implements HttpManager.NetResultCallback {

    private final MainActivity activity;

    OpenIdCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean netResult(int requestCode, Object result) {
        return activity.netResult(requestCode, result);
    }
}
