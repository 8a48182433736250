/*
 * Process-wide singleton implementing RealNameContract.Model with two services created once in its
 * constructor: one from createTokenService for real-name creation, login and SMS calls, and a
 * CaptchaApi from createImageService for the verification image. Each method composes the
 * service's Observable with ResultTransformer.handleResult().
 */
package cn.obvatra.zhongtong.mvp.model;

import cn.obvatra.zhongtong.api.entity.request.CreateRealNameRequest;
import cn.obvatra.zhongtong.api.entity.request.LoginByVerifyRequest;
import cn.obvatra.zhongtong.api.entity.request.SendSmsForTokenRequest;
import cn.obvatra.zhongtong.api.entity.response.GetVerifyImageResponse;
import cn.obvatra.zhongtong.api.entity.response.LoginResponse;
import cn.obvatra.zhongtong.net.service.RealNameService;
import cn.obvatra.zhongtong.module.contract.RealNameContract;

import com.brivitro.net.ResultTransformer;

import api.CaptchaApi;
import service.ServiceFactory;

import io.reactivex.Observable;

public class RealNameModelImpl extends ServiceFactory implements RealNameContract.Model {

    /**
     * Volatile for the same double-checked locking as in getInstance: readers outside the lock
     * must see a finished object.
     */
    private static volatile RealNameModelImpl instance;
    private RealNameService service;
    private CaptchaApi imageService;

    public static RealNameModelImpl getInstance() {
        if (instance == null) {
            synchronized (RealNameModelImpl.class) {
                if (instance == null) {
                    instance = new RealNameModelImpl();
                }
            }
        }
        return instance;
    }

    private RealNameModelImpl() {
        service = createTokenService(RealNameService.class);
        // The captcha image comes from a separate service, so getVerifyImage does not go through
        // the token service.
        imageService = createImageService(CaptchaApi.class);
    }


    @Override
    public Observable<String> createRealName(CreateRealNameRequest request) {
        return service.createRealName(request).compose(ResultTransformer.handleResult());
    }

    @Override
    public Observable<GetVerifyImageResponse> getVerifyImage() {
        return imageService.getVerifyImage().compose(ResultTransformer.handleResult());
    }

    @Override
    public Observable<LoginResponse> loginByVerify(LoginByVerifyRequest request) {
        return service.loginByVerify(request).compose(ResultTransformer.handleResult());
    }

    @Override
    public Observable<String> sendSmsForLogin(SendSmsForTokenRequest request) {
        // The image id and text are read from the request and passed as arguments of their own
        // beside it, so both fields must be set on the request before this call.
        return service.sendSmsForLogin(request, request.getImageId(), request.getImageText()).compose(ResultTransformer.handleResult());
    }
}
