/*
 * Retrofit interface for login, registration, password reset and third-party binding, with each
 * call returning an RxJava Observable of HttpResult. The two SMS-sending calls put the image
 * captcha id and the typed code in the x-captcha-id and x-captcha-code headers, not in the body.
 * Most paths begin with "/", which Retrofit resolves from the host root.
 * auth_account_getUserLoginProvider has no leading slash, so it resolves relative to the base
 * URL's path. The user-detail and login-provider declarations repeat the same paths found in
 * UserApi.
 */
package api;

import cn.obvatra.zhongtong.api.entity.request.CheckIsBindRequest;
import cn.obvatra.zhongtong.api.entity.request.CheckSmsForResetPassRequest;
import cn.obvatra.zhongtong.api.entity.request.LoginByPassRequest;
import cn.obvatra.zhongtong.api.entity.request.LoginByVerifyRequest;
import cn.obvatra.zhongtong.api.entity.request.SendSmsForResetPassRequest;
import cn.obvatra.zhongtong.api.entity.request.SendSmsForTokenRequest;
import cn.obvatra.zhongtong.api.entity.request.SetPassRequest;
import cn.obvatra.zhongtong.api.entity.response.CheckIsBindResponse;
import cn.obvatra.zhongtong.api.entity.response.GetUserInfoResponse;
import cn.obvatra.zhongtong.api.entity.response.LoginResponse;
import cn.obvatra.zhongtong.module.query.model.resp.UserBaseInfoResp;
import cn.obvatra.zhongtong.module.send.model.resp.ExpressManResp;

import com.brivitro.base.model.HttpResult;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;

/*
 * 登录注册相关
 *
 */
public interface LoginApi {
    /*
     * 发送登录短信验证码
     */
    @POST("/auth_account_sendLoginOrRegisterSmsVerifyCode")
    Observable<HttpResult<String>> sendLoginSms(@Body SendSmsForTokenRequest request,
                                                @Header("x-captcha-id") String imageId,
                                                @Header("x-captcha-code") String imageCode);
    /*
     *获取用户信息
     */
    @POST("/User_GetDetail")
    Observable<HttpResult<GetUserInfoResponse>> getUserDetail();

    // 获取用户信息
    @POST("auth_account_getUserLoginProvider")
    Observable<HttpResult<UserBaseInfoResp>> getUserLoginProvider();

    /**
     * Posts the forgot-password SMS check and carries the server's answer as the HttpResult's
     * string payload, with no typed response entity.
     */
    @POST("/auth_account_checkForgotPasswordVerifyCode")
    Observable<HttpResult<String>> checkForgotPassword(@Body CheckSmsForResetPassRequest request);

    /**
     * The QQ and WeChat binding checks share CheckIsBindRequest and CheckIsBindResponse, so one
     * request type carries either a QQ access token or a WeChat code, and callers tell them apart
     * only by which method they call.
     */
    @POST("/auth_qqApp_authByAccessToken")
    Observable<HttpResult<CheckIsBindResponse>> checkIsBindQQ(@Body CheckIsBindRequest request);

    /**
     * The WeChat counterpart of checkIsBindQQ; only the path differs.
     */
    @POST("/auth_wechatApp_authByCode")
    Observable<HttpResult<CheckIsBindResponse>> checkIsBindWeixin(@Body CheckIsBindRequest request);
    /*
     * 我的快递员列表
     */
    @POST("/findMyExpressmanAll")
    Observable<HttpResult<List<ExpressManResp>>> getMyExpressManList();
    /*
     * 发送重置密码短信验证码
     */
    @POST("/auth_account_sendForgotPasswordVerifyCode")
    Observable<HttpResult<String>> sendForgotPasswordSms(@Body SendSmsForResetPassRequest request,
                                                         @Header("x-captcha-id") String imageId,
                                                         @Header("x-captcha-code") String imageCode);
    /* 用户名密码登录*/
    @POST("/auth_account_loginByPassword")
    Observable<HttpResult<LoginResponse>> loginByPassword(@Body LoginByPassRequest request);

    /* 手机验证码登录*/
    @POST("/auth_account_loginOrRegisterBySmsVerifyCode")
    Observable<HttpResult<LoginResponse>> loginByVerify(@Body LoginByVerifyRequest request);
    /*
     *忘记密码时提交重置密码
     */
    @POST("/auth_account_forgotPasswordByVerifyCode")
    Observable<HttpResult<String>> setPass(@Body SetPassRequest request);

}
