/*
 * Handles the answer to the phone change request: when ResultBean.checkBean accepts it, the number
 * currently in phoneInput goes back to the caller and the screen closes.
 */
package cn.obvatra.zhongtong.activity.myzto.user;

import android.content.Intent;

import cn.obvatra.zhongtong.bean.PhoneVerifyBean;
import cn.obvatra.zhongtong.bean.ResultBean;
import cn.obvatra.zhongtong.util.HttpRequestManager;
import cn.obvatra.zhongtong.util.TextUtil;

/**
 * A changed number goes back to the caller under "mobile" (MyAccountActivity shows it).
 */
class ChangePhoneCallback implements HttpRequestManager.HttpCallback {
    private final PhoneChangeActivity activity;

    ChangePhoneCallback(PhoneChangeActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean netNoDialogResult(int requestCode, Object result) {
        if (ResultBean.checkBean(activity, new PhoneVerifyBean((String) result))) {
            activity.setResult(PhoneChangeActivity.RESULT_OK,
                    new Intent().putExtra("mobile", TextUtil.getText(activity.phoneInput)));
            activity.finish();
        }
        // Returns false in every case; a rejected answer leaves the screen open so the user can
        // try again.
        return false;
    }
}
