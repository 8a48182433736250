/*
 * Sends a tap on the tab to MainActivity.showMy with the tapped view, and adds no logic of its
 * own.
 */
package cn.obvatra.zhongtong.activity;

import android.view.View;

/**
 * 底部“我的”标签
 */
class MyTabClickListener implements View.OnClickListener {

    private final MainActivity activity;

    MyTabClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showMy(v);
    }
}
