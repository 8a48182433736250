/*
 * Timer task that only posts empty message 0 to RegisterActivity.handler, so each countdown tick
 * is handled on the handler's thread, not the timer's.
 */
package cn.obvatra.zhongtong.activity.myzto.login;

import java.util.TimerTask;

/**
 * Ticks the SMS code countdown once a second on the screen's handler.
 */
class RegisterCountdownTask extends TimerTask {
    private final RegisterActivity activity;

    RegisterCountdownTask(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.handler.sendEmptyMessage(0);
    }
}
