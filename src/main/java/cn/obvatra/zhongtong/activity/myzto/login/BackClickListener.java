/*
 * Click handler that passes any click to the activity's onBackPressed, so it acts like the system
 * back key.
 */
package cn.obvatra.zhongtong.activity.myzto.login;

import android.app.Activity;
import android.view.View;

class BackClickListener implements View.OnClickListener {
    private final Activity activity;

    BackClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
