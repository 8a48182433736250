package cn.obvatra.zhongtong.activity.myzto.setting;

import cn.obvatra.zhongtong.bean.PhoneVerifyBean;
import cn.obvatra.zhongtong.bean.ResultBean;
import cn.obvatra.zhongtong.util.NetworkHelper.HttpRequestManager;
import cn.obvatra.zhongtong.util.ToastUtils;

/**
 * Feedback the server took closes the page.
 */
class OpinionSubmitCallback implements HttpRequestManager.HttpCallback {
    private final SettingOpinion activity;

    OpinionSubmitCallback(SettingOpinion activity) {
        this.activity = activity;
    }

    @Override
    public boolean netNoDialogResult(int requestCode, Object result) {
        if (ResultBean.checkBean(activity, new PhoneVerifyBean((String) result))) {
            ToastUtils.showSuccess(activity, "感谢您的反馈");
            activity.finish();
        }
        return false;
    }
}
