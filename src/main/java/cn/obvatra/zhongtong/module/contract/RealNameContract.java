/*
 * Declares the real-name and verification-login calls as RxJava Observables. Creating a real name
 * and sending the SMS answer with plain Strings, while the image and login calls return typed
 * responses.
 */
package cn.obvatra.zhongtong.module.contract;

import cn.obvatra.zhongtong.api.entity.request.CreateRealNameRequest;
import cn.obvatra.zhongtong.api.entity.request.LoginByVerifyRequest;
import cn.obvatra.zhongtong.api.entity.request.SendSmsForTokenRequest;
import cn.obvatra.zhongtong.api.entity.response.GetVerifyImageResponse;
import cn.obvatra.zhongtong.api.entity.response.LoginResponse;

import io.reactivex.Observable;

/**
 * 实名的数据契约
 */
public interface RealNameContract {

    interface Model {
        Observable<String> createRealName(CreateRealNameRequest request);

        Observable<GetVerifyImageResponse> getVerifyImage();

        Observable<LoginResponse> loginByVerify(LoginByVerifyRequest request);

        Observable<String> sendSmsForLogin(SendSmsForTokenRequest request);
    }
}
