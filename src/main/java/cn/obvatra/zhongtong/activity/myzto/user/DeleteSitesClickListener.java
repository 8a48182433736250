/*
 * The delete button of the outlet list; a click asks MySiteActivity.confirmDelete to start the
 * confirmation step.
 */
package cn.obvatra.zhongtong.activity.myzto.user;

import android.view.View;

class DeleteSitesClickListener implements View.OnClickListener {
    private final MySiteActivity activity;

    DeleteSitesClickListener(MySiteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.confirmDelete();
    }
}
