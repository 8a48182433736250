/*
 * Timer task that only posts empty message 0 to BindActivity.handler, so the countdown work runs
 * on the handler's thread, not the timer's.
 */
package cn.obvatra.zhongtong.activity.myzto.login;

import java.util.TimerTask;

/**
 * Ticks the SMS code countdown once a second on the screen's handler.
 */
class BindCountdownTask extends TimerTask {
    private final BindActivity activity;

    BindCountdownTask(BindActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.handler.sendEmptyMessage(0);
    }
}
