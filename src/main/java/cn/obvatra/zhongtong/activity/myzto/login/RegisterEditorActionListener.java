/*
 * Editor action listener that performs a click on RegisterActivity's R.id.register view, so the
 * keyboard and the button run one register handler. It returns true, consuming the action.
 */
package cn.obvatra.zhongtong.activity.myzto.login;

import android.view.KeyEvent;
import android.widget.TextView;

import cn.obvatra.zhongtong.R;

/**
 * The keyboard's action key on the code field registers.
 */
class RegisterEditorActionListener implements TextView.OnEditorActionListener {
    private final RegisterActivity activity;

    RegisterEditorActionListener(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        activity.findViewById(R.id.register).performClick();
        return true;
    }
}
