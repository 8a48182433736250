/*
 * Forwards the answer of an address update request to AddressActivity.netResult, always passing
 * the activity's updateRequestCode instead of the code the request layer supplies.
 */
package cn.obvatra.zhongtong.activity.myzto.user;

import cn.obvatra.zhongtong.util.HttpRequestManager;

/**
 * Hands the update answer to AddressActivity.netResult under updateRequestCode.
 */
class AddressUpdateCallback implements HttpRequestManager.HttpCallback {
    private final AddressActivity activity;

    AddressUpdateCallback(AddressActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean netNoDialogResult(int requestCode, Object result) {
        return activity.netResult(activity.updateRequestCode, result);
    }
}
