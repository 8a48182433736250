/*
 * When run, opens MainActivity from the welcome screen and finishes that screen, so Back does not
 * return to the splash.
 */
package cn.obvatra.zhongtong.activity;

import android.content.Intent;

/**
 * 闪屏结束后进入主页
 */
class SplashDelayRunnable implements Runnable {

    private final WelcomeActivity activity;

    SplashDelayRunnable(WelcomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.startActivity(new Intent(activity, MainActivity.class));
        activity.finish();
    }
}
