/*
 * HttpManager result callback for the feedback request. The raw reply is wrapped in a
 * PhoneVerifyBean and, if ResultBean.checkBean accepts it, a success toast shows and
 * SettingOpinion finishes.
 */
package cn.obvatra.zhongtong.activity.myzto.setting;

import cn.obvatra.zhongtong.bean.PhoneVerifyBean;
import cn.obvatra.zhongtong.bean.ResultBean;
import cn.obvatra.zhongtong.util.ToastUtils;
import cn.obvatra.zhongtong.util.net.HttpManager;

/**
 * Feedback the server took closes the page.
 */
class OpinionSubmitCallback implements HttpManager.NetResultCallback {
    private final SettingOpinion activity;

    OpinionSubmitCallback(SettingOpinion activity) {
        this.activity = activity;
    }

    @Override
    public boolean netResult(int requestCode, Object result) {
        if (ResultBean.checkBean(activity, new PhoneVerifyBean((String) result))) {
            ToastUtils.showSuccess(activity, "感谢您的反馈");
            activity.finish();
        }
        // A rejected reply leaves the page open, so the user can send the feedback again.
        return false;
    }
}
