/*
 * Each click flips edit mode: it passes the negation of the activity's editing flag to
 * setEditMode.
 */
package cn.obvatra.zhongtong.activity.myzto.user;

import android.view.View;

/**
 * "编辑"/"取消" switches edit mode.
 */
class MyInfoEditListener implements View.OnClickListener {
    private final MyInfoActivity activity;

    MyInfoEditListener(MyInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.setEditMode(!activity.editing);
    }
}
