/*
 * Runs the filter once per edit, after the text has changed; the other two callbacks stay empty.
 */
package cn.obvatra.zhongtong.activity.myzto.user;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Reorders the address list by the typed keyword as it changes.
 */
class SearchTextWatcher implements TextWatcher {
    private final MyAddressActivity activity;

    SearchTextWatcher(MyAddressActivity activity) {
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
        // The keyword is trimmed, so leading or trailing spaces do not change the result, and the
        // full item list is always passed.
        activity.filterAddresses(activity.addressItems, s.toString().trim());
    }
}
