/*
 * Handles the sign-in detail answer: hides the loading bar, parses the answer, reports a failed
 * result by toast, otherwise stores the items and shows them.
 */
package cn.obvatra.zhongtong.activity.myzto.user;

import android.view.View;

import cn.obvatra.zhongtong.bean.BaseResponse;
import cn.obvatra.zhongtong.bean.SignDetailSearchResponse;
import cn.obvatra.zhongtong.util.HttpRequestManager;
import cn.obvatra.zhongtong.util.ToastUtils;

/**
 * Shows the sign-in records and the three-day dots.
 */
class SignDetailResultListener implements HttpRequestManager.HttpCallback {
    private final SignInDetailActivity activity;

    SignDetailResultListener(SignInDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean netNoDialogResult(int requestCode, Object result) {
        // Hidden first, so the bar goes away even when the answer is rejected.
        activity.loadingBar.setVisibility(View.GONE);
        SignDetailSearchResponse response = BaseResponse.checkValue(activity, result, SignDetailSearchResponse.class);
        if (response == null)
            return false;
        if (!response.isResult()) {
            ToastUtils.showError(activity, response.getMessage());
            return false;
        }
        // SignDetailAdapter is built with no arguments, so the items are stored on the activity
        // before it is created.
        activity.signItems = response.getData().getItems();
        activity.showSignStatus(activity.signItems);
        activity.recyclerView.setAdapter(activity.new SignDetailAdapter());
        return false;
    }
}
