/*
 * Editor action listener that logs in from FragmentAccount's fields on any keyboard action. It
 * trims both inputs the same way LoginClickListener does and returns true to consume the action.
 */
package cn.obvatra.zhongtong.activity.myzto.login;

import android.view.KeyEvent;
import android.widget.TextView;

/**
 * The keyboard's action key on the password field logs in.
 */
class PasswordEditorListener implements TextView.OnEditorActionListener {
    private final LoginActivity.FragmentAccount fragment;

    PasswordEditorListener(LoginActivity.FragmentAccount fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        fragment.login(fragment.userInput.getText().toString().trim(),
                fragment.passwordInput.getText().toString().trim());
        return true;
    }
}
