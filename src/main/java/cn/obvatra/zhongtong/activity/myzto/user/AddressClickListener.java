/*
 * Click handler on MyInfoActivity's region field that calls pickAddress only while the activity's
 * editing flag is true; otherwise the click does nothing.
 */
package cn.obvatra.zhongtong.activity.myzto.user;

import android.view.View;

/**
 * In edit mode the region field opens the region picker.
 */
class AddressClickListener implements View.OnClickListener {
    private final MyInfoActivity activity;

    AddressClickListener(MyInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.editing) {
            activity.pickAddress();
        }
    }
}
