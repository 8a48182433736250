/*
 * Passes a tap on the bottom send button, together with the tapped view, on to
 * MainActivity.showSend.
 */
package cn.obvatra.zhongtong.activity;

import android.view.View;

/**
 * 底部中间的“寄件”按钮
 */
class SendClickListener implements View.OnClickListener {

    private final MainActivity activity;

    SendClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showSend(v);
    }
}
