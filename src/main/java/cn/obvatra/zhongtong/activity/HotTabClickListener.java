/*
 * Forwards a tap on the tab to MainActivity.showHot with the tapped view, and holds no state of
 * its own.
 */
package cn.obvatra.zhongtong.activity;

import android.view.View;

/**
 * 底部“热点”标签
 */
class HotTabClickListener implements View.OnClickListener {

    private final MainActivity activity;

    HotTabClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showHot(v);
    }
}
