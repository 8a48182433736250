/*
 * Hands the trimmed text to SMSCodeGet.dispatchByEntry each time an edit leaves it exactly four
 * characters long; texts of any other length are ignored.
 */
package cn.obvatra.zhongtong.util;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Once the picture code is typed in full (four characters) it goes on for the SMS.
 */
class MobileTextWatcher implements TextWatcher {
    static final int GRAPH_CODE_LENGTH = 4;

    private final SMSCodeGet smsCodeGet;

    MobileTextWatcher(SMSCodeGet smsCodeGet) {
        this.smsCodeGet = smsCodeGet;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        String code = s.toString().trim();
        // The check runs after every edit, so deleting back down to four characters, or pasting a
        // four-character text, sends it again.
        if (code.length() == GRAPH_CODE_LENGTH) {
            smsCodeGet.dispatchByEntry(code);
        }
    }
}
