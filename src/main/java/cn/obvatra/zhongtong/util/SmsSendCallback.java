/*
 * Handles the answer to the SMS code request. A network error, or an answer PhoneVerifyBean cannot
 * parse, only shows a toast. Otherwise the message is shown, the dialog closes on success, and the
 * callback receives the result and the message.
 */
package cn.obvatra.zhongtong.util;

import cn.obvatra.zhongtong.bean.PhoneVerifyBean;
import cn.obvatra.zhongtong.util.network.GraphCodeApi;

/**
 * Answer of the SMS request: when the code was sent the dialog closes; the caller's callback (if
 * any) hears the outcome.
 */
class SmsSendCallback implements GraphCodeApi.GraphCodeCallback {
    private final SMSCodeGet smsCodeGet;
    private final String mobile;

    SmsSendCallback(SMSCodeGet smsCodeGet, String mobile) {
        this.smsCodeGet = smsCodeGet;
        this.mobile = mobile;
    }

    @Override
    public void onGraphCodeError() {
        ToastUtil.show(smsCodeGet.context, "请检查网络");
    }

    @Override
    public void onGraphCodeResult(String result) {
        LogUtil.log("SMSCodeGet", mobile + " 短信验证码：" + result);
        PhoneVerifyBean bean = new PhoneVerifyBean(result);
        if (!bean.isParseResult()) {
            ToastUtil.show(smsCodeGet.context, "稍后请重新操作");
            // Returning here means the callback hears nothing about an answer that could not be
            // parsed.
            return;
        }
        if (bean.isResult()) {
            ToastUtil.show(smsCodeGet.context, "验证码已发送");
            smsCodeGet.closeDialog();
        } else {
            ToastUtil.show(smsCodeGet.context, bean.getMessage());
        }
        // Runs after both success and refusal, by which time the dialog may already be closed.
        if (smsCodeGet.callback != null) {
            smsCodeGet.callback.onSmsResult(bean.isResult(), bean.getMessage());
        }
    }
}
