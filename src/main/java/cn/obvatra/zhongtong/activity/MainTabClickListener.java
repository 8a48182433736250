/*
 * Passes a tap on the tab straight to MainActivity.showMain along with the tapped view; the
 * listener keeps no state.
 */
package cn.obvatra.zhongtong.activity;

import android.view.View;

/**
 * 底部“主页”标签
 */
class MainTabClickListener implements View.OnClickListener {

    private final MainActivity activity;

    MainTabClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showMain(v);
    }
}
