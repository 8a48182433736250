/*
 * Click handler shared by two buttons of FragmentAccount, told apart by view id: R.id.login starts
 * a login and R.id.forget opens ForgetActivity.
 */
package cn.obvatra.zhongtong.activity.myzto.login;

import android.content.Intent;
import android.view.View;

import cn.obvatra.zhongtong.R;

/**
 * Login and forgot-password buttons of the password login form.
 */
class LoginClickListener implements View.OnClickListener {
    private final LoginActivity.FragmentAccount fragment;

    LoginClickListener(LoginActivity.FragmentAccount fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.login:
                // Both fields are trimmed, so " abc " is sent as "abc" and an entry of only spaces
                // becomes empty. Any other view id is ignored.
                fragment.login(fragment.userInput.getText().toString().trim(),
                        fragment.passwordInput.getText().toString().trim());
                break;
            case R.id.forget:
                fragment.startActivity(new Intent(fragment.getActivity(), ForgetActivity.class));
                break;
        }
    }
}
