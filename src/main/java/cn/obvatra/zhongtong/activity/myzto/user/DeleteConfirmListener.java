package cn.obvatra.zhongtong.activity.myzto.user;

import java.util.List;

import cn.obvatra.zhongtong.bean.PhoneVerifyBean;
import cn.obvatra.zhongtong.bean.ResultBean;
import cn.obvatra.zhongtong.util.ConfirmDialogUtils;
import cn.obvatra.zhongtong.util.NetworkHelper.HttpRequestManager;
import cn.obvatra.zhongtong.util.ToastUtils;
import cn.obvatra.zhongtong.util.api.ApiClient;

/**
 * A confirmed delete: one address of AddressLookActivity, or the selected addresses of the address
 * book (removed from the list once the server took it).
 */
class DeleteConfirmListener implements ConfirmDialogUtils.ConfirmCallback {
    private AddressLookActivity lookActivity;
    private MyAddressActivity bookActivity;
    private List<String> ids;

    DeleteConfirmListener(AddressLookActivity activity) {
        this.lookActivity = activity;
    }

    DeleteConfirmListener(MyAddressActivity activity, List<String> ids) {
        this.bookActivity = activity;
        this.ids = ids;
    }

    @Override
    public void onConfirm(boolean confirm) {
        if (!confirm)
            return;
        if (lookActivity != null) {
            lookActivity.deleteAddress();
            return;
        }
        ApiClient.AddressApi.deleteAddresses(bookActivity, bookActivity.getOpenId(), ids, new HttpRequestManager.HttpCallback() {
            @Override
            public boolean netNoDialogResult(int requestCode, Object result) {
                if (ResultBean.checkBean(bookActivity, new PhoneVerifyBean((String) result))) {
                    ToastUtils.showSuccess(bookActivity, "删除成功");
                    bookActivity.removeSelected();
                    bookActivity.refreshEmptyState();
                }
                return false;
            }
        });
    }
}
