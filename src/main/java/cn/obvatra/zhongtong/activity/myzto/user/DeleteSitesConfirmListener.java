/*
 * Runs after the confirmation dialog: on yes, all selected outlet codes go in one cancelCollect
 * request with the user's OpenId; on no, nothing is sent.
 */
package cn.obvatra.zhongtong.activity.myzto.user;

import java.util.List;

import cn.obvatra.zhongtong.util.ConfirmDialogUtils;
import cn.obvatra.zhongtong.util.HttpRequestManager;
import cn.obvatra.zhongtong.util.net.ApiClient;

/**
 * A confirmed delete of the selected collected outlets; MySiteActivity.deleteSite checks the
 * answer and drops them from the list.
 */
class DeleteSitesConfirmListener implements ConfirmDialogUtils.ConfirmCallback {
    private final MySiteActivity activity;
    private final List<String> codes;

    DeleteSitesConfirmListener(MySiteActivity activity, List<String> codes) {
        this.activity = activity;
        this.codes = codes;
    }

    @Override
    public void onConfirm(boolean confirm) {
        if (confirm) {
            ApiClient.SiteActionApi.cancelCollect(activity, activity.getOpenId(), codes, new HttpRequestManager.HttpCallback() {
                @Override
                public boolean netNoDialogResult(int requestCode, Object result) {
                    // The raw answer string goes to deleteSite, which checks it and drops the
                    // outlets; this callback itself always returns false.
                    activity.deleteSite((String) result);
                    return false;
                }
            });
        }
    }
}
