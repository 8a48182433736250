/*
 * Handles the sign-in summary answer; the answer only gates the update, since the numbers shown
 * come from the activity's experienceBean, not from the answer.
 */
package cn.obvatra.zhongtong.activity.myzto.user;

import cn.obvatra.zhongtong.bean.PhoneVerifyBean;
import cn.obvatra.zhongtong.bean.ResultBean;
import cn.obvatra.zhongtong.util.HttpRequestManager;

/**
 * Once the sign-in summary is answered, the header shows the points and the days in a row that
 * the account tab passed in.
 */
class SignGradeResultListener implements HttpRequestManager.HttpCallback {
    private final SignInDetailActivity activity;

    SignGradeResultListener(SignInDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean netNoDialogResult(int requestCode, Object result) {
        if (ResultBean.checkBean(activity, new PhoneVerifyBean((String) result))) {
            // Both values go through String.valueOf before setText, so a number is never taken as
            // a resource id.
            activity.integralText.setText(String.valueOf(activity.experienceBean.getIntergralValue()));
            activity.signContinueDayText.setText(String.valueOf(activity.experienceBean.getSignDays()));
        }
        return false;
    }
}
