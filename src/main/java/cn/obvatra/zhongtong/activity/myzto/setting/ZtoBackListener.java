/*
 * Click handler that finishes its activity on any click, closing the screen without going through
 * onBackPressed.
 */
package cn.obvatra.zhongtong.activity.myzto.setting;

import android.app.Activity;
import android.view.View;

class ZtoBackListener implements View.OnClickListener {
    private final Activity activity;

    ZtoBackListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
