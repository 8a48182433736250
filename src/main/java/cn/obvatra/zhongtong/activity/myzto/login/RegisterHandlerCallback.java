/*
 * Handler callback paired with RegisterCountdownTask: each message lowers
 * RegisterActivity.countdown by one.
 */
package cn.obvatra.zhongtong.activity.myzto.login;

import android.os.Handler;
import android.os.Message;
import android.view.View;

/**
 * Counts the SMS code wait down; at zero the code can be asked for again.
 */
class RegisterHandlerCallback implements Handler.Callback {
    private final RegisterActivity activity;

    RegisterHandlerCallback(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean handleMessage(Message msg) {
        activity.countdown--;
        // While the count is above zero the hint shows it. At zero or below the timer is
        // cancelled, the code button is enabled again and the hint is hidden; for example, 1
        // becomes 0 and ends the wait.
        if (activity.countdown > 0) {
            activity.timeHintView.setText(activity.countdown + "秒后重新获取");
        } else {
            activity.timer.cancel();
            activity.verifyGetButton.setEnabled(true);
            activity.timeHintView.setVisibility(View.GONE);
        }
        return true;
    }
}
