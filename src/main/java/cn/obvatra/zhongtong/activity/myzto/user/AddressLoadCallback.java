/*
 * Network callback that parses an AddressesSearchResponse, rebuilds MyAddressActivity.addressItems
 * from its data and refreshes the empty state.
 */
package cn.obvatra.zhongtong.activity.myzto.user;

import cn.obvatra.zhongtong.bean.AddressesSearchResponse;
import cn.obvatra.zhongtong.bean.BaseResponse;
import cn.obvatra.zhongtong.util.HttpRequestManager;

/**
 * Shows the loaded address book, or the empty view.
 */
class AddressLoadCallback implements HttpRequestManager.HttpCallback {
    private final MyAddressActivity activity;

    AddressLoadCallback(MyAddressActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean netNoDialogResult(int requestCode, Object result) {
        AddressesSearchResponse response = BaseResponse.checkValue(activity, result, AddressesSearchResponse.class);
        if (response == null)
            return false;
        // Entities are extracted first and then wrapped as list items. The list is replaced, not
        // added to, and refreshEmptyState runs afterwards so it sees the new list.
        activity.addressItems = activity.wrapItems(activity.extractEntities(response.getData()));
        activity.refreshEmptyState();
        return false;
    }
}
