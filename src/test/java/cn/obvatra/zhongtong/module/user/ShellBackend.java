package cn.obvatra.zhongtong.module.user;

import api.CaptchaApi;
import api.LoginApi;
import backend.BackendStandIn;
import cn.obvatra.zhongtong.api.entity.request.LoginByVerifyRequest;
import cn.obvatra.zhongtong.api.entity.request.SendSmsForTokenRequest;
import cn.obvatra.zhongtong.api.entity.response.GetVerifyImageResponse;
import com.brivitro.ztohttp.ext.HttpExtKt;

import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import kotlin.Unit;

/**
 * Test wiring for the shell's jobs: the backend stand-in on loopback as the app's default gateway,
 * Rx on the calling thread, and a phone logged in through the app's own captcha/SMS login calls.
 * The token travels as the X-Token header, as the app's gateway expects it.
 */
public final class ShellBackend {

    public static String token;

    private ShellBackend() {
    }

    public static void start() throws Exception {
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        RxAndroidPlugins.setMainThreadSchedulerHandler(s -> Schedulers.trampoline());
        String baseUrl = BackendStandIn.start();
        token = null;
        HttpExtKt.ztoHttp(baseUrl, "", z -> {
            z.addInterceptor(chain -> token == null ? chain.proceed(chain.request())
                    : chain.proceed(chain.request().newBuilder().header("X-Token", token).build()));
            return Unit.INSTANCE;
        });
    }

    public static void stop() {
        BackendStandIn.stop();
        RxJavaPlugins.reset();
        RxAndroidPlugins.reset();
    }

    /** Logs the phone in by SMS code (captcha first) and keeps its token for the next calls. */
    public static String login(String mobile) {
        GetVerifyImageResponse image = HttpExtKt.createService(CaptchaApi.class).getVerifyImage().blockingFirst().getResult();
        SendSmsForTokenRequest sms = new SendSmsForTokenRequest();
        sms.setMobile(mobile);
        LoginApi loginApi = HttpExtKt.createService(LoginApi.class);
        loginApi.sendLoginSms(sms, image.getId(), BackendStandIn.captchaCode(image.getId())).blockingFirst();
        LoginByVerifyRequest login = new LoginByVerifyRequest();
        login.setMobile(mobile);
        login.setVerifyCode(BackendStandIn.smsCode(mobile));
        token = loginApi.loginByVerify(login).blockingFirst().getResult().getToken();
        return token;
    }
}
