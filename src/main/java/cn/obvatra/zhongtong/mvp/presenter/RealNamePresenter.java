/*
 * Drives the real-name flow through the shared RealNameModelImpl. sendVerifyCode requests an SMS
 * code. login checks that code and hands the login result to the page. createRealName submits the
 * details. The presenter keeps no state between steps, so the page builds the
 * CreateRealNameRequest from what it received. Every step reports failure through onFailure.
 */
package cn.obvatra.zhongtong.mvp.presenter;

import cn.obvatra.zhongtong.api.entity.request.CreateRealNameRequest;
import cn.obvatra.zhongtong.api.entity.request.LoginByVerifyRequest;
import cn.obvatra.zhongtong.api.entity.request.SendSmsForTokenRequest;
import cn.obvatra.zhongtong.api.entity.response.LoginResponse;
import cn.obvatra.zhongtong.module.contract.RealNameContract.Model;
import cn.obvatra.zhongtong.mvp.contract.RealNameContract;
import cn.obvatra.zhongtong.mvp.model.RealNameModelImpl;

import com.brivitro.net.LiveDataObserver;

/**
 * 实名页的 presenter
 */
public class RealNamePresenter implements RealNameContract.Presenter {
    private RealNameContract.View view;
    /**
     * Typed by the Model of the RealNameContract in cn.obvatra.zhongtong.module.contract, not the
     * contract this class implements.
     */
    private Model model;

    public RealNamePresenter(RealNameContract.View view) {
        this.view = view;
        model = RealNameModelImpl.getInstance();
    }

    @Override
    public void sendVerifyCode(String mobile) {
        SendSmsForTokenRequest request = new SendSmsForTokenRequest();
        request.setMobile(mobile);
        model.sendSmsForLogin(request).subscribe(new LiveDataObserver<String>() {
            @Override
            public void onNext(String data) {
                view.onVerifyCodeSent(data);
            }

            @Override
            protected void showError(String msg, String errTag) {
                // The arguments swap order here: showError gives the message then the tag, while
                // onFailure takes the tag first.
                view.onFailure(errTag, msg);
            }
        });
    }

    @Override
    public void login(String mobile, String verifyCode, boolean isAgainBind) {
        LoginByVerifyRequest request = new LoginByVerifyRequest();
        request.setMobile(mobile);
        request.setVerifyCode(verifyCode);
        request.setIsAgainBind(isAgainBind);
        model.loginByVerify(request).subscribe(new LiveDataObserver<LoginResponse>() {
            @Override
            public void onNext(LoginResponse data) {
                // Nothing is submitted at this point; the login response is only handed to the
                // page.
                view.submitRealName(data);
            }

            @Override
            protected void showError(String msg, String errTag) {
                view.onFailure(errTag, msg);
            }
        });
    }

    @Override
    public void createRealName(CreateRealNameRequest request) {
        model.createRealName(request).subscribe(new LiveDataObserver<String>() {
            @Override
            public void onNext(String data) {
                // The reply string is discarded; the page learns only that the submission
                // succeeded.
                view.onRealNameSuccess();
            }

            @Override
            protected void showError(String msg, String errTag) {
                view.onFailure(errTag, msg);
            }
        });
    }
}
