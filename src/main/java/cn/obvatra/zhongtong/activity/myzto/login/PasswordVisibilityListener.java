/*
 * Checkbox listener that swaps the password field's transformation method:
 * HideReturnsTransformationMethod when checked, PasswordTransformationMethod when not.
 */
package cn.obvatra.zhongtong.activity.myzto.login;

import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.widget.CompoundButton;

/**
 * Shows the password in clear text while the box is checked.
 */
class PasswordVisibilityListener implements CompoundButton.OnCheckedChangeListener {
    private final LoginActivity.FragmentAccount fragment;

    PasswordVisibilityListener(LoginActivity.FragmentAccount fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        fragment.passwordInput.setTransformationMethod(isChecked
                ? HideReturnsTransformationMethod.getInstance() : PasswordTransformationMethod.getInstance());
        // Puts the cursor after the last character once the method is swapped, so typing carries
        // on at the end of the password.
        fragment.passwordInput.setSelection(fragment.passwordInput.length());
    }
}
