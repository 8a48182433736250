/*
 * Editor action listener that calls ForgetActivity.submit for every action id and key event. It
 * returns true so the action counts as handled and the default is skipped.
 */
package cn.obvatra.zhongtong.activity.myzto.login;

import android.view.KeyEvent;
import android.widget.TextView;

/**
 * The keyboard's action key on the new password field submits.
 */
class ForgetEditorActionListener implements TextView.OnEditorActionListener {
    private final ForgetActivity activity;

    ForgetEditorActionListener(ForgetActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        activity.submit();
        return true;
    }
}
