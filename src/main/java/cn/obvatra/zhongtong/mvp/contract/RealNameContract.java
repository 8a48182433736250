/*
 * Declares the callbacks and requests of the real-name page, whose presenter calls the server and
 * answers each step through View.
 */
package cn.obvatra.zhongtong.mvp.contract;

import cn.obvatra.zhongtong.api.entity.request.CreateRealNameRequest;
import cn.obvatra.zhongtong.api.entity.response.LoginResponse;

/**
 * 实名页契约：先用短信验证码验证手机号，再用那次登录的 token 提交实名。
 */
public interface RealNameContract {

    interface View {
        /**
         * Receives the raw string that the SMS request returns, not the token of the later login.
         */
        void onVerifyCodeSent(String token);

        /**
         * 手机号已验证，带回那次登录的结果。
         */
        void submitRealName(LoginResponse loginResponse);

        void onRealNameSuccess();

        /**
         * The error tag comes first and the message second.
         */
        void onFailure(String tag, String errorMsg);
    }

    interface Presenter {
        void sendVerifyCode(String mobile);

        void login(String mobile, String verifyCode, boolean isAgainBind);

        void createRealName(CreateRealNameRequest request);
    }
}
