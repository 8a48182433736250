/*
 * Keeps AddressActivity's submit button in step with the phone field: after each edit the button
 * is enabled only while the field holds a character.
 */
package cn.obvatra.zhongtong.activity.myzto.user;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Submit stays disabled while the phone field is empty.
 */
class PhoneTextWatcher implements TextWatcher {
    private final AddressActivity activity;

    PhoneTextWatcher(AddressActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Whitespace counts here, so a single space enables submit.
        activity.submitButton.setEnabled(s.length() > 0);
    }
}
