/*
 * Network callback for the bind query after a third-party sign-in. A true result logs in through
 * LoginActivity.onLoginSuccess; otherwise BindActivity opens with the platform, uid and name kept
 * from the constructor.
 */
package cn.obvatra.zhongtong.activity.myzto.login;

import cn.obvatra.zhongtong.bean.BaseResponse;
import cn.obvatra.zhongtong.bean.ThirdBindQueryResponse;
import cn.obvatra.zhongtong.util.HttpRequestManager;

/**
 * A third-party account that is bound to a phone logs in; one that is not opens the bind screen.
 */
class ThirdPartyLoginCallback implements HttpRequestManager.HttpCallback {
    private final LoginActivity activity;
    /**
     * These are read only to hand on to BindActivity when the account turns out to be unbound.
     */
    private final String platform;
    private final String uid;
    private final String name;

    ThirdPartyLoginCallback(LoginActivity activity, String platform, String uid, String name) {
        this.activity = activity;
        this.platform = platform;
        this.uid = uid;
        this.name = name;
    }

    @Override
    public boolean netNoDialogResult(int requestCode, Object result) {
        ThirdBindQueryResponse response = BaseResponse.checkValue(activity, result, ThirdBindQueryResponse.class);
        if (response == null)
            return false;
        if (response.isResult()) {
            activity.onLoginSuccess(response.getData().getOpenId(), response.getData().getUserName());
        } else {
            // Started for REQUEST_LOGIN, so LoginActivity receives the bind screen's result;
            // BindResultCallback sets RESULT_OK after a successful bind.
            BindActivity.start(activity, platform, uid, name, LoginActivity.REQUEST_LOGIN);
        }
        return false;
    }
}
