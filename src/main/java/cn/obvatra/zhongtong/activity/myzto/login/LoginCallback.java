/*
 * Shared login reply handler for the login fragments. It parses a LoginResponse against the host
 * LoginActivity and either reports the login to onLoginSuccess or shows the server's message in a
 * toast.
 */
package cn.obvatra.zhongtong.activity.myzto.login;

import android.app.Fragment;

import cn.obvatra.zhongtong.bean.BaseResponse;
import cn.obvatra.zhongtong.bean.LoginResponse;
import cn.obvatra.zhongtong.util.HttpRequestManager;
import cn.obvatra.zhongtong.util.ToastUtils;

/**
 * Login answer of a login fragment: a good answer logs in and closes the login screen, a refusal
 * shows the server's message.
 */
class LoginCallback implements HttpRequestManager.HttpCallback {
    private final Fragment fragment;

    LoginCallback(Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean netNoDialogResult(int requestCode, Object result) {
        // The cast needs the fragment to be hosted by LoginActivity; any other host throws
        // ClassCastException.
        LoginActivity activity = (LoginActivity) fragment.getActivity();
        LoginResponse response = BaseResponse.checkValue(activity, result, LoginResponse.class);
        if (response == null)
            return false;
        // Only a true isResult passes the open id and user name on. AccountLoginCallback and
        // SmsLoginCallback add no handling of their own.
        if (response.isResult()) {
            activity.onLoginSuccess(response.getData().getOpenId(), response.getData().getUserName());
        } else {
            ToastUtils.showToast(activity, response.getMessage());
        }
        return false;
    }
}
