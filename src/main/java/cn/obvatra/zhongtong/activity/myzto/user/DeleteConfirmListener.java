/*
 * Acts on the answer of the delete confirmation dialog. Exactly one of the two constructors is
 * used: the single-address form hands off to AddressLookActivity.deleteAddress, and the list form
 * sends one RemoveAddress request per id, with RequestSigner's parameters appended. Each answer is
 * checked on its own, so an id the server refuses stays in the list while the others go.
 */
package cn.obvatra.zhongtong.activity.myzto.user;

import java.util.Iterator;
import java.util.List;

import cn.obvatra.zhongtong.bean.PhoneVerifyBean;
import cn.obvatra.zhongtong.bean.ResultBean;
import cn.obvatra.zhongtong.util.ConfirmDialogUtils;
import cn.obvatra.zhongtong.util.RequestSigner;
import cn.obvatra.zhongtong.util.net.HttpManager;

/**
 * A confirmed delete: the one address of AddressLookActivity, or the selected addresses of the
 * address book, each through the RemoveAddress request and dropped from the list once the server
 * took it.
 */
class DeleteConfirmListener implements ConfirmDialogUtils.ConfirmCallback {
    /**
     * Set only by the single-address constructor; a non-null value picks that path in onConfirm.
     */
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
        for (final String id : ids) {
            String url = "http://appapi.express-app.example/AddressManage/RemoveAddress?OpenId=" + bookActivity.getOpenId()
                    + "&Id=" + id + RequestSigner.getSignParams();
            HttpManager.getInstance().request(bookActivity, url, new HttpManager.NetResultCallback() {
                @Override
                public boolean netResult(int requestCode, Object result) {
                    if (ResultBean.checkBean(bookActivity, new PhoneVerifyBean((String) result))) {
                        Iterator<MyAddressActivity.AddressItem> it = bookActivity.addressItems.iterator();
                        while (it.hasNext()) {
                            // Matches by entity id and removes every item with that id, through
                            // the iterator so removal inside the loop is allowed.
                            if (id.equals(it.next().getEntity().getId())) {
                                it.remove();
                            }
                        }
                        // Runs after each accepted delete, so the empty view appears once the last
                        // item is gone.
                        bookActivity.refreshEmptyState();
                    }
                    return false;
                }
            });
        }
    }
}
