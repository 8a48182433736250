/*
 * The button that asks for a verification code; a click runs
 * PhoneChangeActivity.requestVerifyCode.
 */
package cn.obvatra.zhongtong.activity.myzto.user;

import android.view.View;

class VerifyCodeClickListener implements View.OnClickListener {
    private final PhoneChangeActivity activity;

    VerifyCodeClickListener(PhoneChangeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.requestVerifyCode();
    }
}
