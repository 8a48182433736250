/*
 * The submit button of the phone change screen; a click runs submitPhoneChange, the same path as
 * the keyboard action.
 */
package cn.obvatra.zhongtong.activity.myzto.user;

import android.view.View;

class PhoneChangeSubmitListener implements View.OnClickListener {
    private final PhoneChangeActivity activity;

    PhoneChangeSubmitListener(PhoneChangeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.submitPhoneChange();
    }
}
