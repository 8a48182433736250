/*
 * Click handler that finishes the activity it was given on any click, closing that screen
 * directly.
 */
package cn.obvatra.zhongtong.activity.myzto.setting;

import android.app.Activity;
import android.view.View;

class MessageBackListener implements View.OnClickListener {
    private final Activity activity;

    MessageBackListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
