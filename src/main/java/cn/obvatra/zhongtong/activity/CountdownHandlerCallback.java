/*
 * Runs on the handler each time CountdownTask posts. While seconds remain it shows the count and
 * decrements it, and at zero it goes to the main page.
 */
package cn.obvatra.zhongtong.activity;

import android.os.Handler;
import android.os.Message;

/**
 * 广告页倒计时：显示剩余秒数，到 0 进入主页
 */
class CountdownHandlerCallback implements Handler.Callback {

    private final ADActivity activity;

    CountdownHandlerCallback(ADActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean handleMessage(Message msg) {
        // For a start value of 3, the ticks show 3, 2 and 1, and the fourth tick opens the main
        // page, so the page lasts one tick longer than the start value.
        if (activity.remainingSeconds <= 0) {
            activity.skipToMain();
        } else {
            activity.timeView.setText(activity.remainingSeconds + "s 跳过");
            activity.remainingSeconds--;
        }
        return true;
    }
}
