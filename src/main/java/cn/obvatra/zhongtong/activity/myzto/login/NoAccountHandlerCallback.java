/*
 * Handler callback paired with NoAccountCountdownTask: each message lowers
 * FragmentNoAccount.countdown by one and puts the remaining seconds in the hint text.
 */
package cn.obvatra.zhongtong.activity.myzto.login;

import android.os.Handler;
import android.os.Message;
import android.view.View;

/**
 * Counts the SMS code wait down; at zero the code can be asked for again.
 */
class NoAccountHandlerCallback implements Handler.Callback {
    private final LoginActivity.FragmentNoAccount fragment;

    NoAccountHandlerCallback(LoginActivity.FragmentNoAccount fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean handleMessage(Message msg) {
        fragment.countdown--;
        // Example: from 5 the hint shows 4. From 1 the count reaches 0, so the timer is cancelled,
        // the code button is enabled again and the hint is hidden.
        if (fragment.countdown > 0) {
            fragment.timeHintView.setText(fragment.countdown + "秒后重新获取");
        } else {
            fragment.timer.cancel();
            fragment.verifyGetButton.setEnabled(true);
            fragment.timeHintView.setVisibility(View.GONE);
        }
        return true;
    }
}
