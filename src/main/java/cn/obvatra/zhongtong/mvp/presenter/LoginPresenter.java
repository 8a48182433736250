/*
 * Drives the login screen: it validates input, builds request objects, calls the shared
 * LoginModelImpl and turns results into LoginContract.View callbacks or toasts. Each successful
 * login path (password, SMS code, QQ, Weixin) stores the returned token in SpConstants and then
 * runs loadUserInfo, which caches the profile in AppCache and starts a background fetch of the
 * express-man list. If AppCache already reports a B-side login, the C token is exchanged for a B
 * token and fetchBUserInfo finishes the login; otherwise, or if the exchange fails,
 * onUserInfoLoaded finishes it as a C-side login. Most subscriptions are tied to the view through
 * bindToLifecycle().
 */
package cn.obvatra.zhongtong.mvp.presenter;

import android.text.TextUtils;
import android.util.Base64;

import cn.obvatra.businesses.api.bbus.entity.BTokenInfo;
import cn.obvatra.businesses.api.bbus.entity.BUserInfo;
import cn.obvatra.businesses.api.bbus.repository.BTokenManager;
import cn.obvatra.businesses.api.bbus.repository.UserInfoStore;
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
import cn.obvatra.zhongtong.app.Config;
import cn.obvatra.zhongtong.common.constants.SpConstants;
import cn.obvatra.zhongtong.module.send.model.resp.ExpressManResp;
import cn.obvatra.zhongtong.mvp.model.LoginModelImpl;
import cn.obvatra.zhongtong.push.PushManager;

import com.apkfuns.logutils.LogUtils;
import com.google.gson.Gson;
import com.brivitro.net.LiveDataObserver;
import com.brivitro.net.TypedResultObserver;
import com.brivitro.utils.common.AppCache;

import cn.obvatra.zhongtong.mvp.contract.LoginContract;

import io.reactivex.functions.Consumer;

import java.util.List;

public class LoginPresenter implements LoginContract.Presenter {
  /**
   * Receives all results, and supplies bindToLifecycle() for the requests made here.
   */
  private LoginContract.View view;
  private LoginContract.Model loginModel;

  public LoginPresenter(LoginContract.View view) {
    this.view = view;
    loginModel = LoginModelImpl.getInstance();
  }

  /**
   * Finishes a C-side login: marks the user logged in, clears the B-login flag, registers push
   * tags and then tells the view. Reached from loadUserInfo directly or as the fallback when the
   * B-token exchange fails.
   */
  private void onUserInfoLoaded(GetUserInfoResponse data) {
    AppCache.getInstance().setLogin(true);
    AppCache.getInstance().setBLogined(false);
    //登录上报推送
    PushManager.registerUserTag();
    view.onUserInfoLoaded(data);
  }

  private void cacheExpressManList(){
    // Fire-and-forget: nothing waits on this call, so login proceeds whether or not the list
    // arrives.
    loginModel.getMyExpressManList().compose(view.bindToLifecycle()).subscribe(new LiveDataObserver<List<ExpressManResp>>(){
      // The whole list is stored in SpConstants as one Gson JSON string.
      @Override
      public void onNext(List<ExpressManResp> data){
        //将账户下所有录入的快递员都加入缓存中
        SpConstants.setMyExpressManList(new Gson().toJson(data));
      }
      // Failures only go to the base LiveDataObserver handling; the view is not told and login is
      // not affected.
      @Override
      protected void showError(String errorMsg, String stateCode) {
        super.showError(errorMsg, stateCode);
      }

      @Override
      public void onError(Throwable e) {
        super.onError(e);
      }
    });
  }
  @Override
  public void loginWithPassword(String phone, String password, boolean isAgainBind) {
    LoginByPassRequest params = new LoginByPassRequest();
    params.setUserName(phone);
    params.setPassword(password);
    params.setIsAgainBind(isAgainBind);
    loginModel.loginByPassword(params)
        .compose(view.bindToLifecycle())
        .subscribe(new LiveDataObserver<LoginResponse>() {
          @Override
          protected void showError(String errorMsg, String stateCode) {
            // Only the hasThirdParty state code reaches view.onError together with its code; every
            // other failure is shown as a toast.
            if ("hasThirdParty".equals(stateCode)) {
              view.onError(errorMsg, stateCode);
            } else {
              view.showToast(errorMsg);
            }
          }

          @Override
          public void onNext(LoginResponse data) {
            // The token is written to both the SpConstants setter and its static field before
            // loadUserInfo runs, since the B-token exchange there reads it back through
            // SpConstants.getToken().
            SpConstants.setToken(data.getToken());
            SpConstants.tokenStatic = data.getToken();
            loadUserInfo(data.getToken());
          }
        });
  }

  @Override
  public void sendLoginSms(String phone, String verifyCode,String verifyCodeId) {
    // Both checks run before any request, so an empty phone or captcha text never reaches the
    // server; when both are empty the phone message wins.
    if (TextUtils.isEmpty(phone)) {
      view.showToast("请先输入手机号");
      return;
    }
    if (TextUtils.isEmpty(verifyCode)) {
      view.showToast("请先输入图形验证码");
      return;
    }
    SendSmsForTokenRequest params=new SendSmsForTokenRequest();
    params.setMobile(phone);
    params.setImageId(verifyCodeId);
    params.setImageText(verifyCode);
    loginModel.sendSmsForLogin(params)
        .compose(view.bindToLifecycle())
        .subscribe(new LiveDataObserver<String>() {
          @Override
          protected void showError(String errorMsg, String stateCode) {
            view.showToast(errorMsg);
          }

          @Override
          public void onNext(String data) {
            view.onCodeSent(data);
          }
        });
  }

  @Override
  public void verifyResetCode(String phone, String verifyCode) {
    CheckSmsForResetPassRequest params = new CheckSmsForResetPassRequest();
    params.setUserName(phone);
    params.setTwoFactorVerifyCode(verifyCode);
    loginModel.checkForgotPassword(params)
        .compose(view.bindToLifecycle())
        .subscribe(new LiveDataObserver<String>() {
          @Override
          protected void showError(String errorMsg, String stateCode) {
            view.showToast(errorMsg);
          }

          @Override
          public void onNext(String data) {
            view.onVerifyChecked(data);
          }
        });
  }

  @Override
  public void resetPassword(String phone, String verifyCode, String password,
      String passwordConfirm) {
    // password must be non-null or equals throws; the mismatch check runs before any request is
    // built.
    if (!password.equals(passwordConfirm)) {
      view.showToast("两次输入的密码不一致，请重新输入");
      return;
    }
    SetPassRequest params = new SetPassRequest();
    // passwordConfirm is sent, and by this point it equals password.
    params.setNewPassword(passwordConfirm);
    params.setUserName(phone);
    params.setTwoFactorVerifyCode(verifyCode);
    loginModel.setPass(params)
        .compose(view.bindToLifecycle())
        .subscribe(new LiveDataObserver<String>() {
          @Override
          protected void showError(String errorMsg, String stateCode) {
            view.showToast(errorMsg);
          }

          @Override
          public void onNext(String data) {
            view.onPasswordReset(data);
          }
        });
  }

  @Override
  public void loadUserInfo(String token) {
    // fetchApolloConfig is started on every user-info load, before the profile request is made.
    Config.INSTANCE.fetchApolloConfig();
    GetUserInfoRequest params=new GetUserInfoRequest();
    loginModel.getUserInfo(params)
      .compose(view.bindToLifecycle())
      .subscribe(new LiveDataObserver<GetUserInfoResponse>() {
        @Override
        protected void showError(String errorMsg, String stateCode) {
          view.showToast(errorMsg);
        }

        @Override
        public void onNext(final GetUserInfoResponse userInfo) {
          // Profile and full mobile number are cached in AppCache before either login branch runs,
          // so both the C and B paths see them.
          AppCache.getInstance().setUserInfo(userInfo);
          AppCache.getInstance().setPhoneAll(userInfo.getMobile());
          //登录后自动缓存C端用户快递员列表数据
          cacheExpressManList();
          //未使用B端登录时按C端登录处理，否则用C端token换取B端token
          if(!AppCache.getInstance().isBLogined()) {
            onUserInfoLoaded(userInfo);
            return;
          }
          // Reached only when AppCache already reports a B-side login; the C token saved by the
          // login call is exchanged through BTokenManager.
          BTokenManager.getBTokenAfterCLogin(SpConstants.getToken(), new Consumer<BTokenInfo>() {
            @Override
            public void accept(BTokenInfo bTokenInfo) {
              // The exchange counts as successful only when the info is non-null and both access
              // and refresh tokens are non-empty; for example a reply with an access token but an
              // empty refresh token falls back to C-side login.
              if(bTokenInfo != null && !TextUtils.isEmpty(bTokenInfo.getAccess_token()) && !TextUtils.isEmpty(bTokenInfo.getRefresh_token())) {
                LogUtils.d("---换取B端token成功，按照B端登录处理--");
                // Saved before fetchBUserInfo, which saves it again once the merchant info
                // arrives.
                BTokenManager.saveBTokenInfo(bTokenInfo);
                fetchBUserInfo(bTokenInfo);
              }else {
                LogUtils.d("---换取B端token失败，按照C端登录处理--");
                onUserInfoLoaded(userInfo);
              }
            }
          });
        }
      });
  }

  @Override
  public void sendResetPassSms(String phone, String verifyCoded,String verifyCodeId) {
    if (TextUtils.isEmpty(phone)) {
      view.showToast("请先输入手机号");
      return;
    }
    if (TextUtils.isEmpty(verifyCoded)) {
      view.showToast("请先输入图形验证码");
      return;
    }
    SendSmsForResetPassRequest  params=new SendSmsForResetPassRequest();
    params.setImageId(verifyCodeId);
    params.setImageText(verifyCoded);
    params.setUserName(phone);
    loginModel.sendSmsForResetPass(params)
        .compose(view.bindToLifecycle())
        .subscribe(new LiveDataObserver<String>() {
          @Override
          protected void showError(String errorMsg, String stateCode) {
            view.showToast(errorMsg);
          }

          @Override
          public void onNext(String data) {
            // Reuses onCodeSent, so the view gets the same callback for login and reset codes.
            view.onCodeSent(data);
          }
        });
  }

  @Override
  public void loginWithVerifyCode(String phone, String verifyCode, boolean isAgain) {
    LoginByVerifyRequest params = new LoginByVerifyRequest();
    params.setMobile(phone);
    params.setVerifyCode(verifyCode);
    params.setIsAgainBind(isAgain);
    loginModel.loginByVerify(params)
        .compose(view.bindToLifecycle())
        .subscribe(new LiveDataObserver<LoginResponse>() {
          @Override
          protected void showError(String errorMsg, String stateCode) {
            // Same routing as loginWithPassword: hasThirdParty goes to view.onError, anything else
            // to a toast.
            if ("hasThirdParty".equals(stateCode)) {
              view.onError(errorMsg, stateCode);
            } else {
              view.showToast(errorMsg);
            }
          }

          @Override
          public void onNext(final LoginResponse data) {
            SpConstants.setToken(data.getToken());
            SpConstants.tokenStatic = data.getToken();
            loadUserInfo(data.getToken());
          }
        });
  }

  /**
   * Decodes the second comma-separated piece of a data-URI style string such as
   * "data:image/png;base64,<payload>". Returns null instead of throwing when the input is null,
   * has no comma or holds invalid Base64, because every exception is caught and printed.
   */
  public byte[] decodeBase64Image(String base64Image) {
    byte[] bytes = null;
    try {
      String[] split = base64Image.split(",");
      bytes = Base64.decode(split[1], Base64.DEFAULT);
    } catch (Exception e) {
      e.printStackTrace();
    }
    return bytes;
  }

  @Override
  public void getVerifyImage() {
    loginModel.getVerifyImage()
        .compose(view.bindToLifecycle())
        .subscribe(new LiveDataObserver<GetVerifyImageResponse>() {
          @Override
          protected void showError(String errorMsg, String stateCode) {
            // On failure the view still gets onImageLoaded, with null bytes and an empty id.
            view.onImageLoaded(null, "");
          }

          @Override
          public void onNext(GetVerifyImageResponse data) {
            // The bytes may still be null here if the image string could not be decoded.
            view.onImageLoaded(decodeBase64Image(data.getImage()), data.getId());
          }
        });
  }

  @Override
  public void checkQqBind(String token) {
    CheckIsBindRequest params=new CheckIsBindRequest();
    // QQ's token is sent as accessToken, while the Weixin check sends its value as code.
    params.setAccessToken(token);
    loginModel.checkIsBindQQ(params)
        .compose(view.bindToLifecycle())
        .subscribe(new LiveDataObserver<CheckIsBindResponse>() {
          @Override
          protected void showError(String errorMsg, String stateCode) {
            view.showToast(errorMsg);
          }

          @Override
          public void onNext(CheckIsBindResponse data) {
            // The returned token is stored before the bind check, so it is kept even when the
            // account is not bound.
            SpConstants.setToken(data.getToken());
            SpConstants.tokenStatic = data.getToken();
            // Bound accounts continue to loadUserInfo; unbound ones are handed to the view with
            // the full response.
            if(data.isIsBindUser()) {
              loadUserInfo(data.getToken());
            }else {
              view.onQqNotBound(data);
            }
          }
        });
  }

  @Override
  public void checkWeixinBind(String token) {
    CheckIsBindRequest params=new CheckIsBindRequest();
    params.setCode(token);
    loginModel.checkIsBindWeixin(params)
        .compose(view.bindToLifecycle())
        .subscribe(new LiveDataObserver<CheckIsBindResponse>() {
          @Override
          protected void showError(String errorMsg, String stateCode) {
            view.showToast(errorMsg);
          }

          @Override
          public void onNext(CheckIsBindResponse data) {
            SpConstants.setToken(data.getToken());
            SpConstants.tokenStatic = data.getToken();
            if(data.isIsBindUser()) {
              loadUserInfo(data.getToken());
            }else {
              view.onWeixinNotBound(data);
            }
          }
        });
  }

  /**
   * 获取B端用户信息
   */
  public void fetchBUserInfo(final BTokenInfo tokenInfo) {
    // The B access token goes in the request; unlike the other calls here, this one is not
    // composed with bindToLifecycle().
    GetBUserInfoRequest params=new GetBUserInfoRequest();
    params.setToken(tokenInfo.getAccess_token());
    loginModel.getBUserInfo(params).subscribe(
        new TypedResultObserver<BUserInfo>(BUserInfo.class) {
          @Override
          protected void showError(String errorMsg, String stateCode) {
            view.showToast(errorMsg);
          }

          @Override
          protected void onNextResult(Object data) {
            // TypedResultObserver was given BUserInfo.class, so data is cast to BUserInfo here.
            UserInfoStore.saveUserInfo((BUserInfo) data);
            // Both flags are set before navigation, login true and B-login true, so a later
            // loadUserInfo takes the B-token exchange path.
            AppCache.getInstance().setLogin(true);
            AppCache.getInstance().setBLogined(true);
            // Token info is saved a second time, now that the merchant info has loaded.
            BTokenManager.saveBTokenInfo(tokenInfo);

            //登录上报推送
            PushManager.registerUserTag();
            view.navigateToBusinessMain();
          }
        });
  }
}
