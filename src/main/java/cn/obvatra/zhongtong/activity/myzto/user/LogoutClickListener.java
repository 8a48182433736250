/*
 * A click runs loginQuitInfo first, then finishes the account screen, so the logout work happens
 * before the activity goes away.
 */
package cn.obvatra.zhongtong.activity.myzto.user;

import android.view.View;

/**
 * "退出登录": logs out and closes the account screen.
 */
class LogoutClickListener implements View.OnClickListener {
    private final MyAccountActivity activity;

    LogoutClickListener(MyAccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.loginQuitInfo();
        activity.finish();
    }
}
