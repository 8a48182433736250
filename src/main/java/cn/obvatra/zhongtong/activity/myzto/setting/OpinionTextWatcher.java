/*
 * TextWatcher whose three callbacks are empty and which keeps no reference to the SettingOpinion
 * it receives, so attaching it has no effect on the field.
 */
package cn.obvatra.zhongtong.activity.myzto.setting;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Watches the feedback text; the text is read only when the button is pressed, so typing itself
 * changes nothing.
 */
class OpinionTextWatcher implements TextWatcher {
    OpinionTextWatcher(SettingOpinion activity) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
