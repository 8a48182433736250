/*
 * Timer task that only posts empty message 0 to FragmentNoAccount.handler, so the SMS countdown
 * runs on that handler's thread instead of the timer's.
 */
package cn.obvatra.zhongtong.activity.myzto.login;

import java.util.TimerTask;

/**
 * Ticks the SMS code countdown once a second on the screen's handler.
 */
class NoAccountCountdownTask extends TimerTask {
    private final LoginActivity.FragmentNoAccount fragment;

    NoAccountCountdownTask(LoginActivity.FragmentNoAccount fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.handler.sendEmptyMessage(0);
    }
}
