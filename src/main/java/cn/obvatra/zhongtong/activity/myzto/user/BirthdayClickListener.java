/*
 * A click on the birthday field opens MyInfoActivity's date picker, the same path the field's icon
 * listener takes.
 */
package cn.obvatra.zhongtong.activity.myzto.user;

import android.view.View;

class BirthdayClickListener implements View.OnClickListener {
    private final MyInfoActivity activity;

    BirthdayClickListener(MyInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showDatePicker();
    }
}
