package cn.obvatra.zhongtong.module.send;

import com.brivitro.base.viewmodel.BaseViewModel;
import com.brivitro.ztohttp.ext.HttpExtKt;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.trello.rxlifecycle3.components.RxActivity;

import org.robolectric.Robolectric;

import java.io.IOException;

import backend.BackendStandIn;
import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import kotlin.Unit;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Test setup for the sending jobs: the backend stand-in as the app's gateway, a user signed in
 * there (the app's X-Token header) and a lifecycle for the view models' requests. Requests run on
 * the calling thread.
 */
public final class SendBackend {

    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private static final OkHttpClient CLIENT = new OkHttpClient();
    private static String baseUrl;
    private static volatile String token;

    private SendBackend() {
    }

    /** Starts the stand-in, points the app's default gateway at it and signs a fresh user in. */
    public static void start(String mobile) throws IOException {
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        RxAndroidPlugins.setMainThreadSchedulerHandler(s -> Schedulers.trampoline());
        if (baseUrl == null) {
            baseUrl = BackendStandIn.start();
            HttpExtKt.ztoHttp(baseUrl, "", http -> {
                http.addInterceptorBlock(chain -> {
                    Request.Builder builder = chain.request().newBuilder();
                    if (token != null) builder.header("X-Token", token);
                    try {
                        return chain.proceed(builder.build());
                    } catch (IOException e) {
                        throw new RuntimeException(e);
                    }
                });
                return Unit.INSTANCE;
            });
        }
        token = login(mobile);
    }

    public static void stop() {
        RxJavaPlugins.reset();
        RxAndroidPlugins.reset();
    }

    /** A plain screen whose lifecycle the view models' requests follow. */
    public static class Screen extends RxActivity {
    }

    /** Gives the view model the lifecycle of a running screen. */
    public static <T extends BaseViewModel> T attach(T viewModel) {
        viewModel.lifecycleProvider = Robolectric.buildActivity(Screen.class).setup().get();
        return viewModel;
    }

    private static String login(String mobile) throws IOException {
        String captchaId = call("captcha/image", "{}").getAsJsonObject("result").get("id").getAsString();
        Request sms = new Request.Builder().url(baseUrl + "auth_account_sendLoginOrRegisterSmsVerifyCode")
                .header("x-captcha-id", captchaId).header("x-captcha-code", BackendStandIn.captchaCode(captchaId))
                .post(RequestBody.create("{\"mobile\":\"" + mobile + "\"}", JSON)).build();
        try (Response ignored = CLIENT.newCall(sms).execute()) {
            // the code goes to the phone, i.e. the stand-in
        }
        return call("auth_account_loginOrRegisterBySmsVerifyCode", "{\"mobile\":\"" + mobile + "\",\"verifyCode\":\""
                + BackendStandIn.smsCode(mobile) + "\"}").getAsJsonObject("result").get("token").getAsString();
    }

    private static JsonObject call(String path, String body) throws IOException {
        Request.Builder request = new Request.Builder().url(baseUrl + path).post(RequestBody.create(body, JSON));
        if (token != null) request.header("X-Token", token);
        try (Response response = CLIENT.newCall(request.build()).execute()) {
            JsonObject reply = JsonParser.parseString(response.body().string()).getAsJsonObject();
            if (!reply.get("status").getAsBoolean()) throw new IOException(path + ": " + reply);
            return reply;
        }
    }
}
