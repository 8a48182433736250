/*
 * Compound button listener that sets the button's typeface bold when checked and normal otherwise.
 * The activity passed in is not kept.
 */
package cn.obvatra.zhongtong.activity.myzto.login;

import android.graphics.Typeface;
import android.widget.CompoundButton;

/**
 * Shows the checked login tab in bold.
 */
class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
    CheckedChangeListener(LoginActivity activity) {
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Passing null keeps the default typeface family and only switches the style.
        buttonView.setTypeface(null, isChecked ? Typeface.BOLD : Typeface.NORMAL);
    }
}
