/*
 * Passes a tap on the ad page's skip control on to the activity's skipToMain method.
 */
package cn.obvatra.zhongtong.activity;

import android.view.View;

/**
 * 广告页“跳过”
 */
class SkipClickListener implements View.OnClickListener {

    private final ADActivity activity;

    SkipClickListener(ADActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.skipToMain();
    }
}
