/*
 * Replaces the incoming request code with realNameRequestCode, so MyAccountActivity.netResult can
 * tell this answer apart from its other requests; its verdict is returned as is.
 */
package cn.obvatra.zhongtong.activity.myzto.user;

import cn.obvatra.zhongtong.util.HttpRequestManager;

/**
 * Hands the real-name search answer to MyAccountActivity.netResult under realNameRequestCode.
 */
class RealNameSearchCallback implements HttpRequestManager.HttpCallback {
    private final MyAccountActivity activity;

    RealNameSearchCallback(MyAccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean netNoDialogResult(int requestCode, Object result) {
        return activity.netResult(activity.realNameRequestCode, result);
    }
}
