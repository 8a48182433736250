/*
 * Both icon states, filled or empty, open the same date picker, so a birthday can be picked again
 * after one is already set.
 */
package cn.obvatra.zhongtong.activity.myzto.user;

import android.widget.EditText;

import cn.obvatra.zhongtong.view.MyEditText;

/**
 * The birthday field's icon opens the date picker.
 */
class BirthdayIconClickListener implements MyEditText.RightIconClickListener {
    private final MyInfoActivity activity;

    BirthdayIconClickListener(MyInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFilledRightIconClick(EditText editText) {
        activity.showDatePicker();
    }

    @Override
    public void onEmptyRightIconClick(EditText editText) {
        activity.showDatePicker();
    }
}
