package cn.obvatra.zhongtong.module.user;

import api.CaptchaApi;
import api.LoginApi;
import backend.BackendStandIn;
import cn.obvatra.zhongtong.api.entity.request.LoginByVerifyRequest;
import cn.obvatra.zhongtong.api.entity.request.SendSmsForTokenRequest;
import cn.obvatra.zhongtong.api.entity.response.GetVerifyImageResponse;
import com.brivitro.ztohttp.ZtoHttp;
import com.brivitro.ztohttp.ext.HttpExtKt;
import com.trello.rxlifecycle3.LifecycleProvider;
import com.trello.rxlifecycle3.components.support.RxFragmentActivity;

import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import org.robolectric.Robolectric;

/**
 * Test wiring for the shell's jobs: the backend stand-in on loopback as the app's default gateway,
 * Rx on the calling thread, and a phone logged in through the app's own captcha/SMS login calls.
 * The token travels as the X-Token header, as the app's gateway expects it.
 */
public final class ShellBackend {

    public static String token;

    private static String baseUrl;

    private ShellBackend() {
    }

    public static void start() throws Exception {
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        RxAndroidPlugins.setMainThreadSchedulerHandler(s -> Schedulers.trampoline());
        token = null;
        // One stand-in and one gateway set-up for the whole run: the app keeps its gateway as first
        // built (another test class may have built it), so the token goes in through the gateway's
        // header suppliers, which are read on every request. Each test logs in with its own phone.
        if (baseUrl != null) return;
        baseUrl = BackendStandIn.start();
        HttpExtKt.ztoHttp(baseUrl, "", null);
        ZtoHttp.Companion.getInstanceByKey("").addHeaderValueSupplier("X-Token", () -> token);
    }

    public static void stop() {
        token = null;
        RxJavaPlugins.reset();
        RxAndroidPlugins.reset();
    }

    /** A started activity as the view model's lifecycle, as the app's MVVM screens hand it on. */
    public static LifecycleProvider<?> screen() {
        return Robolectric.buildActivity(Screen.class).setup().get();
    }

    public static class Screen extends RxFragmentActivity {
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
