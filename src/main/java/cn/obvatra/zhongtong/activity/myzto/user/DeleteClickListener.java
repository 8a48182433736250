/*
 * The delete button of the address book; a click runs MyAddressActivity.deleteSelected.
 */
package cn.obvatra.zhongtong.activity.myzto.user;

import android.view.View;

class DeleteClickListener implements View.OnClickListener {
    private final MyAddressActivity activity;

    DeleteClickListener(MyAddressActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.deleteSelected();
    }
}
