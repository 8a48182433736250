/*
 * Passes the password change answer to PswChangeActivity.netResult unchanged, keeping the request
 * code, and returns whatever that method returns.
 */
package cn.obvatra.zhongtong.activity.myzto.user;

import cn.obvatra.zhongtong.util.HttpRequestManager;

/**
 * Hands the answer to PswChangeActivity.netResult.
 */
class PswChangeResultListener implements HttpRequestManager.HttpCallback {
    private final PswChangeActivity activity;

    PswChangeResultListener(PswChangeActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean netNoDialogResult(int requestCode, Object result) {
        return activity.netResult(requestCode, result);
    }
}
