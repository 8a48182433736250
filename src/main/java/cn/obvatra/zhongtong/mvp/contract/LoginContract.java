/*
 * Declares the login, password-reset and third-party binding flows that several pages share. Model
 * methods return an Observable for each server call. View exposes bindToLifecycle so the presenter
 * can tie its subscriptions to the page's lifecycle and stop delivering results once the page is
 * gone. ContractView adds nothing to View. LoginView folds the separate Weixin and QQ not-bound
 * callbacks into a single onNotBound, so a tab that treats both the same implements only one
 * method.
 */
package cn.obvatra.zhongtong.mvp.contract;

import cn.obvatra.businesses.api.bbus.entity.BUserInfo;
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

import com.trello.rxlifecycle3.LifecycleTransformer;

import io.reactivex.Observable;

import java.util.List;

/**
 * 登录契约：登录页、登录 tab 与找回密码页共用一个 presenter。
 */
public interface LoginContract {

    interface Model {
        Observable<GetVerifyImageResponse> getVerifyImage();

        Observable<String> sendSmsForLogin(SendSmsForTokenRequest request);

        Observable<LoginResponse> loginByVerify(LoginByVerifyRequest data);

        Observable<LoginResponse> loginByPassword(LoginByPassRequest data);

        Observable<GetUserInfoResponse> getUserInfo(GetUserInfoRequest data);

        Observable<CheckIsBindResponse> checkIsBindQQ(CheckIsBindRequest data);

        Observable<CheckIsBindResponse> checkIsBindWeixin(CheckIsBindRequest data);

        Observable<BUserInfo> getBUserInfo(GetBUserInfoRequest data);

        Observable<String> sendSmsForResetPass(SendSmsForResetPassRequest data);

        Observable<String> checkForgotPassword(CheckSmsForResetPassRequest data);

        Observable<String> setPass(SetPassRequest data);

        Observable<List<ExpressManResp>> getMyExpressManList();
    }

    interface View {
        <T> LifecycleTransformer<T> bindToLifecycle();

        void showToast(String msg);

        void onLoginSuccess(LoginResponse res);

        void onUserInfoLoaded(GetUserInfoResponse res);

        void onCodeSent(String res);

        void onPasswordReset(String res);

        void onVerifyChecked(String res);

        /**
         * Delivers the picture as raw bytes together with its id. The send-SMS methods take this
         * id back as verifyCodeId, along with the code the user typed.
         */
        void onImageLoaded(byte[] bitmap, String imageId);

        /**
         * Carries a state code beside the message so the page can branch on specific server
         * answers rather than on the text.
         */
        void onError(String msg, String stateCode);

        void navigateToBusinessMain();

        void onWeixinNotBound(CheckIsBindResponse res);

        void onQqNotBound(CheckIsBindResponse res);
    }

    /**
     * 页面（登录页、找回密码页）
     */
    interface ContractView extends View {
    }

    /**
     * 登录 tab：第三方未绑定时走 onNotBound
     */
    interface LoginView extends View {
        /**
         * The defaults below call this for both Weixin and QQ; override onWeixinNotBound or
         * onQqNotBound directly to tell them apart.
         */
        void onNotBound(CheckIsBindResponse res);

        void onBound(CheckIsBindResponse res);

        @Override
        default void onWeixinNotBound(CheckIsBindResponse res) {
            onNotBound(res);
        }

        @Override
        default void onQqNotBound(CheckIsBindResponse res) {
            onNotBound(res);
        }
    }

    interface Presenter {
        /**
         * isAgainBind is passed through to the login; loginWithVerifyCode carries the same kind of
         * flag under the name isAgain.
         */
        void loginWithPassword(String phone, String password, boolean isAgainBind);

        void sendLoginSms(String phone, String verifyCode, String verifyCodeId);

        /**
         * verifyResetCode reports through onVerifyChecked. resetPassword takes the same phone and
         * verifyCode again along with both passwords.
         */
        void verifyResetCode(String phone, String verifyCode);

        void resetPassword(String phone, String verifyCode, String password, String passwordConfirm);

        void loadUserInfo(String token);

        void sendResetPassSms(String phone, String verifyCode, String verifyCodeId);

        void loginWithVerifyCode(String phone, String verifyCode, boolean isAgain);

        void getVerifyImage();

        void checkQqBind(String token);

        void checkWeixinBind(String token);
    }
}
