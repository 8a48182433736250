package cn.obvatra.zhongtong.activity.myzto.user;

import java.util.List;

import cn.obvatra.zhongtong.util.ConfirmDialogUtils;

/**
 * Confirmation of deleting the selected collected outlets. The code names no request that removes
 * a collected outlet, so nothing is sent and the list stays as it is.
 */
class DeleteSitesConfirmListener implements ConfirmDialogUtils.ConfirmCallback {
    DeleteSitesConfirmListener(MySiteActivity activity, List<String> codes) {
    }
}
