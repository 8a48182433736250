/*
 * A click runs the activity's onBackPressed, so the title bar button behaves exactly like the
 * system back key.
 */
package cn.obvatra.zhongtong.activity.myzto.user;

import android.app.Activity;
import android.view.View;

/**
 * The title bar's back button.
 */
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
