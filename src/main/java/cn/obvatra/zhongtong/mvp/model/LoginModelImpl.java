/*
 * Supplies the login screen's data calls as RxJava Observables, one per LoginContract.Model
 * method. A single process-wide instance, created lazily, holds a LoginApi from createTokenService
 * and a CaptchaApi from createImageService. Each method forwards its request to one of these and
 * passes the reply through ResultTransformer.handleResult() before returning it. The merchant-info
 * lookup instead posts JSON through HttpRequests and skips that transformer.
 */
package cn.obvatra.zhongtong.mvp.model;

import cn.obvatra.businesses.api.bbus.entity.BUserInfo;
import cn.obvatra.businesses.api.bbus.repository.HttpRequests;
import cn.obvatra.zhongtong.api.entity.request.CheckIsBindRequest;
import cn.obvatra.zhongtong.api.entity.request.CheckSmsForResetPassRequest;
import cn.obvatra.zhongtong.api.entity.request.GetBUserInfoRequest;
import cn.obvatra.zhongtong.api.entity.request.GetUserInfoRequest;
import cn.obvatra.zhongtong.api.entity.request.LoginByPassRequest;
import cn.obvatra.zhongtong.api.entity.request.LoginByVerifyRequest;
import cn.obvatra.zhongtong.api.entity.request.SendSmsForResetPassRequest;
import cn.obvatra.zhongtong.api.entity.request.SendSmsForTokenRequest;
import cn.obvatra.zhongtong.api.entity.request.SetPassRequest;
import cn.obvatra.zhongtong.api.entity.response.CheckIsBindResponse;
import cn.obvatra.zhongtong.api.entity.response.GetUserInfoResponse;
import cn.obvatra.zhongtong.api.entity.response.GetVerifyImageResponse;
import cn.obvatra.zhongtong.api.entity.response.LoginResponse;
import cn.obvatra.zhongtong.module.send.model.resp.ExpressManResp;

import com.brivitro.net.ResultTransformer;
import com.brivitro.net.util.JsonUtils;

import cn.obvatra.zhongtong.mvp.contract.LoginContract;

import io.reactivex.Observable;

import service.ServiceFactory;

import java.util.List;

import api.CaptchaApi;
import api.LoginApi;

/**
 * Holds no per-call state besides the two service proxies, so one shared instance can serve any
 * number of callers.
 */
public class LoginModelImpl extends ServiceFactory implements LoginContract.Model {
  /**
   * Action name handed to HttpRequests.postMessage to select the merchant-info request.
   */
  private static final String GET_MERCHANT_INFO = "getMerchantInfo";

  /**
   * Set once in the constructor; carries every call except the captcha image and merchant info.
   */
  private LoginApi loginService;
  /**
   * Built by createImageService rather than createTokenService; used only for getVerifyImage.
   */
  private CaptchaApi imageService;

  /**
   * volatile so a thread that sees a non-null reference in the unsynchronized first check also
   * sees the fully constructed object.
   */
  private static volatile LoginModelImpl instance;

  private LoginModelImpl() {
    loginService = createTokenService(LoginApi.class);
    imageService = createImageService(CaptchaApi.class);
  }

  public static LoginModelImpl getInstance() {

    // Fast path: once the instance exists, callers skip the lock entirely.
    if (instance == null) {
      synchronized (LoginModelImpl.class) {
        // Re-checked under the lock because another thread may have created the instance while
        // this one waited.
        if (instance == null) {
          instance = new LoginModelImpl();
        }
      }
    }

    return instance;
  }

  @Override
  public Observable<GetVerifyImageResponse> getVerifyImage() {
    return imageService.getVerifyImage().compose(ResultTransformer.handleResult());
  }

  @Override
    public Observable<String> sendSmsForLogin(SendSmsForTokenRequest request) {
    // The image id and the typed captcha text go to LoginApi as separate arguments besides the
    // request object, even though the request also holds them.
    return loginService.sendLoginSms(request, request.getImageId(), request.getImageText())
            .compose(ResultTransformer.handleResult());
  }

  @Override
  public Observable<LoginResponse> loginByVerify(LoginByVerifyRequest data) {
    return loginService.loginByVerify(data).compose(ResultTransformer.handleResult());
  }

  @Override
  public Observable<LoginResponse> loginByPassword(LoginByPassRequest data) {
    return loginService.loginByPassword(data).compose(ResultTransformer.handleResult());
  }

  @Override
  public Observable<GetUserInfoResponse> getUserInfo(GetUserInfoRequest data) {
    return loginService.getUserDetail().compose(ResultTransformer.handleResult());
  }

  @Override
  public Observable<CheckIsBindResponse> checkIsBindQQ(CheckIsBindRequest data) {
    return loginService.checkIsBindQQ(data)
            .compose(ResultTransformer.handleResult());
  }

  @Override
  public Observable<CheckIsBindResponse> checkIsBindWeixin(CheckIsBindRequest data) {
    return loginService.checkIsBindWeixin(data)
            .compose(ResultTransformer.handleResult());
  }

  @Override
  public Observable<BUserInfo> getBUserInfo(GetBUserInfoRequest data) {
    // Serializes the request with JsonUtils and posts it under GET_MERCHANT_INFO; the result is
    // not composed with ResultTransformer, so the caller receives whatever HttpRequests emits.
    return HttpRequests.postMessage(GET_MERCHANT_INFO, JsonUtils.toJson(data));
  }

  @Override
  public Observable<String> sendSmsForResetPass(SendSmsForResetPassRequest data) {
    // As in sendSmsForLogin, the captcha id and text are passed separately from the request
    // object.
    return loginService.sendForgotPasswordSms(data, data.getImageId(), data.getImageText()).compose(ResultTransformer.handleResult());
  }

  @Override
  public Observable<String> checkForgotPassword(CheckSmsForResetPassRequest data) {
    return loginService.checkForgotPassword(data).compose(ResultTransformer.handleResult());
  }

  @Override
  public Observable<String> setPass(SetPassRequest data) {
    return loginService.setPass(data).compose(ResultTransformer.handleResult());
  }

  @Override
  public Observable<List<ExpressManResp>> getMyExpressManList() {
    return loginService.getMyExpressManList().compose(ResultTransformer.handleResult());
  }
}
