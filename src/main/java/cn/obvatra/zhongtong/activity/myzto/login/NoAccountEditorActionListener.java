/*
 * Editor action listener that fakes a tap on the fragment's R.id.login view, so the keyboard path
 * runs the same click handler as the button. It returns true to consume the action.
 */
package cn.obvatra.zhongtong.activity.myzto.login;

import android.view.KeyEvent;
import android.widget.TextView;

import cn.obvatra.zhongtong.R;

/**
 * The keyboard's action key on the code field logs in.
 */
class NoAccountEditorActionListener implements TextView.OnEditorActionListener {
    private final LoginActivity.FragmentNoAccount fragment;

    NoAccountEditorActionListener(LoginActivity.FragmentNoAccount fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // getView is null before the fragment's view is created and after it is destroyed, so this
        // needs the view to exist.
        fragment.getView().findViewById(R.id.login).performClick();
        return true;
    }
}
