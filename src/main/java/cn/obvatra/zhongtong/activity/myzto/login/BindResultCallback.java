/*
 * Network callback for the bind request. It parses a ThirdBindResponse and, on success, logs in
 * with the returned open id and user name and closes BindActivity.
 */
package cn.obvatra.zhongtong.activity.myzto.login;

import cn.obvatra.zhongtong.bean.BaseResponse;
import cn.obvatra.zhongtong.bean.LoginBean;
import cn.obvatra.zhongtong.bean.ThirdBindResponse;
import cn.obvatra.zhongtong.util.HttpRequestManager;
import cn.obvatra.zhongtong.util.ToastUtils;

/**
 * A bound phone logs the user in and closes the bind screen with RESULT_OK.
 */
class BindResultCallback implements HttpRequestManager.HttpCallback {
    private final BindActivity activity;

    BindResultCallback(BindActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean netNoDialogResult(int requestCode, Object result) {
        ThirdBindResponse response = BaseResponse.checkValue(activity, result, ThirdBindResponse.class);
        if (response == null)
            return false;
        // A false isResult means the server refused the bind; its message is shown and the screen
        // stays open for another try.
        if (response.isResult()) {
            activity.loginSuccessInfo(new LoginBean(response.getData().getOpenId(), response.getData().getUserName()));
            // Set before finish, so the activity that started the bind screen gets RESULT_OK.
            // ThirdPartyLoginCallback starts it with LoginActivity.REQUEST_LOGIN.
            activity.setResult(BindActivity.RESULT_OK);
            activity.finish();
        } else {
            ToastUtils.showToast(activity, response.getMessage());
        }
        return false;
    }
}
