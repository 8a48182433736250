/*
 * Click handler that hands any click to MyAddressActivity.openAddAddress; which view was clicked
 * is not checked.
 */
package cn.obvatra.zhongtong.activity.myzto.user;

import android.view.View;

class AddAddressClickListener implements View.OnClickListener {
    private final MyAddressActivity activity;

    AddAddressClickListener(MyAddressActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.openAddAddress();
    }
}
