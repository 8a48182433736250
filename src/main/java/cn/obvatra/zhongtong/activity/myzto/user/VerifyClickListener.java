/*
 * Starts RealNameActivity for a result under MyIdentityActivity.REQUEST_CODE_VERIFY, so the
 * identity screen's result handling can pick out the answer of this verification.
 */
package cn.obvatra.zhongtong.activity.myzto.user;

import android.content.Intent;
import android.view.View;

import cn.obvatra.zhongtong.common.ui.activity.RealNameActivity;

/**
 * Opens real-name verification; its RESULT_OK (request code 12) shows the checking state.
 */
class VerifyClickListener implements View.OnClickListener {
    private final MyIdentityActivity activity;

    VerifyClickListener(MyIdentityActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivityForResult(new Intent(activity, RealNameActivity.class), MyIdentityActivity.REQUEST_CODE_VERIFY);
    }
}
