/*
 * When checkBean accepts the save answer, a success toast is shown and the screen finishes; a
 * rejected answer keeps the screen and its edits open.
 */
package cn.obvatra.zhongtong.activity.myzto.user;

import cn.obvatra.zhongtong.bean.PhoneVerifyBean;
import cn.obvatra.zhongtong.bean.ResultBean;
import cn.obvatra.zhongtong.util.HttpRequestManager;
import cn.obvatra.zhongtong.util.ToastUtils;

/**
 * Saved personal info closes the screen (the account tab loads the new info on return).
 */
class UpdateInfoCallback implements HttpRequestManager.HttpCallback {
    private final MyInfoActivity activity;

    UpdateInfoCallback(MyInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean netNoDialogResult(int requestCode, Object result) {
        if (ResultBean.checkBean(activity, new PhoneVerifyBean((String) result))) {
            // The toast reads "Saved successfully" and is shown before finish.
            ToastUtils.showSuccess(activity, "保存成功");
            activity.finish();
        }
        return false;
    }
}
