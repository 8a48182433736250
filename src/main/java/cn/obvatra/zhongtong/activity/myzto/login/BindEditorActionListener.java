/*
 * Editor action listener that calls BindActivity.bindPhone for any action id or key event.
 * Returning true marks the action as handled, so the keyboard's default action does not also run.
 */
package cn.obvatra.zhongtong.activity.myzto.login;

import android.view.KeyEvent;
import android.widget.TextView;

/**
 * The keyboard's action key on the code field binds the phone.
 */
class BindEditorActionListener implements TextView.OnEditorActionListener {
    private final BindActivity activity;

    BindEditorActionListener(BindActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        activity.bindPhone();
        return true;
    }
}
