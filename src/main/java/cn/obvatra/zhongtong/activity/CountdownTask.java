/*
 * This task runs on the Timer's thread, so it only posts message 0 to activity.handler and leaves
 * view updates to the handler's thread.
 */
package cn.obvatra.zhongtong.activity;

import java.util.TimerTask;

/**
 * 每秒一次，把倒计时交给主线程的 handler
 */
class CountdownTask extends TimerTask {

    private final ADActivity activity;

    CountdownTask(ADActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.handler.sendEmptyMessage(0);
    }
}
