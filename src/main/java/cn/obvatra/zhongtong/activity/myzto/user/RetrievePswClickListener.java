/*
 * Starts ForgetActivity for a result with request code 1; PswChangeActivity's result handling must
 * check the same code to close after a reset.
 */
package cn.obvatra.zhongtong.activity.myzto.user;

import android.content.Intent;
import android.view.View;

import cn.obvatra.zhongtong.activity.myzto.login.ForgetActivity;

/**
 * Opens the forgotten-password screen; a reset there (request code 1) closes this screen too.
 */
class RetrievePswClickListener implements View.OnClickListener {
    private final PswChangeActivity activity;

    RetrievePswClickListener(PswChangeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivityForResult(new Intent(activity, ForgetActivity.class), 1);
    }
}
