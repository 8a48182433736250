/*
 * Any action id submits, whatever the key, and returning true marks the action as handled so the
 * keyboard does not run its default.
 */
package cn.obvatra.zhongtong.activity.myzto.user;

import android.view.KeyEvent;
import android.widget.TextView;

/**
 * The keyboard's action key on the code field submits the new number.
 */
class VerifyEditorActionListener implements TextView.OnEditorActionListener {
    private final PhoneChangeActivity activity;

    VerifyEditorActionListener(PhoneChangeActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        activity.submitPhoneChange();
        return true;
    }
}
