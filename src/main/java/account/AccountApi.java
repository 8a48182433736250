/*
 * Declares three interfaces and nothing else: a view callback contract, a service contract whose
 * every call returns an RxJava Observable, and a listener callback contract. The enclosing class
 * has no fields or methods, so the interfaces share no state and impose no call order of their
 * own.
 */
package account;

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

import com.brivitro.oldbase.ToastLifecycleHost;

import io.reactivex.Observable;

import java.util.List;

public class AccountApi {

    /**
     * Implementers must also satisfy ToastLifecycleHost, whose members come on top of the
     * callbacks declared here.
     */
    public interface AccountView extends ToastLifecycleHost {

        void onSmsCodeSent(String result, String phone);
        void onLoginSuccess(LoginResponse loginResponse);
        void onPhoneChecked(String message);

        void onUserInfoLoaded(GetUserInfoResponse userInfo);
        void showMessage(String msg);

        void showToast2(String msg);
        void hideLoading();

        /**
         * The image arrives as a raw byte array, not a decoded bitmap.
         */
        void showVerifyImage(byte[] imgBytes, String randomutil);
        void onWeixinBindChecked(CheckIsBindResponse checkIsBindResponse);
        void onQqBindChecked(CheckIsBindResponse checkIsBindResponse);
    }

    /**
     * Requests go in as typed request objects; the four SMS and password calls emit a plain
     * String, while the two login calls share LoginResponse.
     */
    public interface AccountService {
        Observable<String> sendSmsForLogin(SendSmsForTokenRequest sendSmsForTokenRequest);

        Observable<String> sendSmsForResetPass(SendSmsForResetPassRequest sendSmsForResetPassRequest);

        Observable<String> checkForgotPassword(CheckSmsForResetPassRequest checkSmsForResetPassRequest);

        Observable<String> setPass(SetPassRequest setPassRequest);

        Observable<LoginResponse> loginByVerify(LoginByVerifyRequest loginBySmsRequest);

        Observable<LoginResponse> loginByPassword(LoginByPassRequest loginByPassRequest);

        Observable<GetUserInfoResponse> getUserInfo(GetUserInfoRequest getUserInfoRequest);

        Observable<BUserInfo> getBUserInfo(GetBUserInfoRequest getBUserInfoRequest);

        Observable<CheckIsBindResponse> checkIsBindWeixin(CheckIsBindRequest checkIsBindRequest);

        Observable<CheckIsBindResponse> checkIsBindQQ(CheckIsBindRequest checkIsBindRequest);

        /**
         * This call and getMyExpressManList below take no request object, unlike every other
         * method here.
         */
        Observable<GetVerifyImageResponse> getVerifyImage();

        Observable<List<ExpressManResp>> getMyExpressManList();
    }

    /**
     * Results are mostly passed as String status and success values rather than typed responses.
     */
    public interface AccountListener {

        void onTokenReceived(String data);

        void onNotice(String status);

        void onSmsSent(String status,String token, String phone);

        void onVerifyResult(String status,String imgBytes, String errorMessage);

        /**
         * Unlike the service method of the same name, this callback takes no arguments and returns
         * nothing.
         */
        void getVerifyImage();

        void onCredentialsResult(String success,String status, boolean users);

        void onStatusChanged(String success,String status, boolean errorMessage);

        void onPasswordChanged(String success, String msg);

        void onBindResult(String openId, String status,String success, String msg);

        /**
         * Carries only a message string, with no status or exception.
         */
        void onFailure(String errorMessage);
    }
}
