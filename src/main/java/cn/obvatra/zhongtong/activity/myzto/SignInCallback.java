/*
 * Network callback for the sign-in request: it wraps the raw reply in a PhoneVerifyBean and, if
 * ResultBean.checkBean accepts it, records the sign-in and updates MyFragment.
 */
package cn.obvatra.zhongtong.activity.myzto;

import java.util.Date;

import cn.obvatra.zhongtong.bean.PhoneVerifyBean;
import cn.obvatra.zhongtong.bean.ResultBean;
import cn.obvatra.zhongtong.util.AppPrefs;
import cn.obvatra.zhongtong.util.HttpRequestManager;
import cn.obvatra.zhongtong.util.ToastUtils;

/**
 * A sign-in the server accepted is recorded for today, so the label turns to the sign-in details,
 * and the user info (points) is loaded again.
 */
class SignInCallback implements HttpRequestManager.HttpCallback {
    private final MyFragment fragment;

    SignInCallback(MyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean netNoDialogResult(int requestCode, Object result) {
        // The result is cast to String, so this callback needs the raw text reply.
        PhoneVerifyBean bean = new PhoneVerifyBean((String) result);
        if (ResultBean.checkBean(fragment.getActivity(), bean)) {
            // Saved before updateSignInText is called, so that call can see today's sign-in.
            // refreshLoginState then reloads the user info.
            AppPrefs.setSignedIn(fragment.getActivity(), new Date());
            ToastUtils.showSuccess(fragment.getActivity(), bean.getMessage());
            fragment.updateSignInText();
            fragment.refreshLoginState();
        }
        return false;
    }
}
