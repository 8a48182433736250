/*
 * Network callback for adding an address. The raw reply goes through PhoneVerifyBean and
 * ResultBean.checkBean, and only an accepted reply shows a success toast and finishes
 * AddressActivity.
 */
package cn.obvatra.zhongtong.activity.myzto.user;

import cn.obvatra.zhongtong.bean.PhoneVerifyBean;
import cn.obvatra.zhongtong.bean.ResultBean;
import cn.obvatra.zhongtong.util.HttpRequestManager;
import cn.obvatra.zhongtong.util.ToastUtils;

/**
 * An added address closes the screen with RESULT_OK, so the address book reloads.
 */
class AddressAddCallback implements HttpRequestManager.HttpCallback {
    private final AddressActivity activity;

    AddressAddCallback(AddressActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean netNoDialogResult(int requestCode, Object result) {
        if (ResultBean.checkBean(activity, new PhoneVerifyBean((String) result))) {
            ToastUtils.showSuccess(activity, "添加地址成功");
            // Set before finish, so the result reaches the caller. A rejected reply leaves the
            // screen open and sets no result.
            activity.setResult(AddressActivity.RESULT_OK);
            activity.finish();
        }
        return false;
    }
}
