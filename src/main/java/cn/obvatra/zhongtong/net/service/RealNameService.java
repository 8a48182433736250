/*
 * Retrofit POST calls for the old real-name flow: request an SMS code, log in with it to get a
 * LoginResponse, and submit the real-name request. Each returns an RxJava Observable of HttpResult
 * that sends on subscribe.
 */
package cn.obvatra.zhongtong.net.service;

import cn.obvatra.zhongtong.api.entity.request.CreateRealNameRequest;
import cn.obvatra.zhongtong.api.entity.request.LoginByVerifyRequest;
import cn.obvatra.zhongtong.api.entity.request.SendSmsForTokenRequest;
import cn.obvatra.zhongtong.api.entity.response.LoginResponse;

import com.brivitro.base.model.HttpResult;

import io.reactivex.Observable;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;

/**
 * 旧实名页的接口：短信验证手机号后用那次登录的 token 实名（路径与 api.LoginApi、api.RealNameService 一致）
 */
public interface RealNameService {

    @POST("/createRealName")
    Observable<HttpResult<String>> createRealName(@Body CreateRealNameRequest request);

    @POST("/auth_account_loginOrRegisterBySmsVerifyCode")
    Observable<HttpResult<LoginResponse>> loginByVerify(@Body LoginByVerifyRequest request);

    @POST("/auth_account_sendLoginOrRegisterSmsVerifyCode")
    Observable<HttpResult<String>> sendSmsForLogin(@Body SendSmsForTokenRequest request,
                                                   @Header("x-captcha-id") String imageId,
                                                   @Header("x-captcha-code") String imageCode);
}
