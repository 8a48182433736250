/*
 * The submit button of the personal info screen; a click runs MyInfoActivity.submitInfo.
 */
package cn.obvatra.zhongtong.activity.myzto.user;

import android.view.View;

class MyInfoSubmitListener implements View.OnClickListener {
    private final MyInfoActivity activity;

    MyInfoSubmitListener(MyInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.submitInfo();
    }
}
