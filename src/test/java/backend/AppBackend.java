/*
 * Drives the app's HTTP stack against the local backend that BackendStandIn starts. start puts
 * RxJava's io and Android main schedulers on trampoline and clears the token, but starts
 * BackendStandIn and builds the gateway only on its first call. stop clears the token and the Rx
 * handlers and leaves both running. signIn and twoAddresses go through the app's own services,
 * while placeOrder, fileComplaint and the legacy calls post JSON by hand on a private client.
 */
package backend;

import api.CaptchaApi;
import app.address.api.AddressApi;
import api.LoginApi;
import cn.obvatra.zhongtong.api.entity.request.LoginByVerifyRequest;
import cn.obvatra.zhongtong.api.entity.request.SendSmsForTokenRequest;
import cn.obvatra.zhongtong.api.entity.response.GetVerifyImageResponse;
import cn.obvatra.zhongtong.module.address.model.AddressInfo;
import com.brivitro.base.viewmodel.BaseViewModel;
import com.brivitro.ztohttp.ZtoHttp;
import com.brivitro.ztohttp.ext.HttpExtKt;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.trello.rxlifecycle3.LifecycleProvider;
import com.trello.rxlifecycle3.components.support.RxFragmentActivity;

import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import android.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

import cn.obvatra.zhongtong.R;
import com.contrarywind.view.WheelView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Test wiring for the app's jobs: the backend stand-in on loopback as the app's default gateway,
 * Rx on the calling thread, a phone signed in through the app's own captcha/SMS login calls (its
 * token travels as the X-Token header, as the gateway expects it), and orders and complaints
 * placed the way their screens place them.
 */
public final class AppBackend {

    /**
     * The OkHttp media type used for every JSON body that call and legacy post.
     */
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    /**
     * A plain client with no interceptors, so its requests carry no gateway headers and call adds
     * X-Token itself.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient();

    /**
     * volatile because the gateway's supplier may read it on a thread other than the writer's.
     */
    public static volatile String token;

    /**
     * Set on the first start and kept across stop; call and legacy append paths to it with no
     * separator.
     */
    private static String baseUrl;

    private AppBackend() {
    }

    public static void start() throws Exception {
        // Trampoline runs work on the thread that schedules it, so anything sent to io or the main
        // thread runs in line and blocking calls return on the test thread.
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        RxAndroidPlugins.setMainThreadSchedulerHandler(s -> Schedulers.trampoline());
        token = null;
        // The app keeps its gateway as first built, so the token goes in through the gateway's
        // header suppliers, which are read on every request.
        if (baseUrl != null) return;
        baseUrl = BackendStandIn.start();
        HttpExtKt.ztoHttp(baseUrl, "", null);
        ZtoHttp.Companion.getInstanceByKey("").addHeaderValueSupplier("X-Token", () -> token);
    }

    public static void stop() {
        token = null;
        // Removes the trampoline handlers so other tests get the default schedulers; baseUrl stays
        // set.
        RxJavaPlugins.reset();
        RxAndroidPlugins.reset();
    }

    /** A started activity as the view model's lifecycle, as the app's MVVM screens hand it on. */
    public static LifecycleProvider<?> screen() {
        // setup moves the activity through create, start and resume, so its lifecycle is active
        // when handed out.
        return Robolectric.buildActivity(Screen.class).setup().get();
    }

    public static class Screen extends RxFragmentActivity {
    }

    /** Gives the view model the lifecycle of a running screen. */
    public static <T extends BaseViewModel> T attach(T viewModel) {
        // Each call builds a fresh screen and assigns it to the view model's public field.
        viewModel.lifecycleProvider = screen();
        return viewModel;
    }

    /** Signs the phone in by SMS code (captcha first) and keeps its token for the next calls. */
    public static String signIn(String mobile) {
        GetVerifyImageResponse image = HttpExtKt.createService(CaptchaApi.class).getVerifyImage().blockingFirst().getResult();
        SendSmsForTokenRequest sms = new SendSmsForTokenRequest();
        sms.setMobile(mobile);
        LoginApi loginApi = HttpExtKt.createService(LoginApi.class);
        // BackendStandIn supplies the captcha answer for that image id, so the send passes without
        // reading the picture.
        loginApi.sendLoginSms(sms, image.getId(), BackendStandIn.captchaCode(image.getId())).blockingFirst();
        LoginByVerifyRequest login = new LoginByVerifyRequest();
        login.setMobile(mobile);
        login.setVerifyCode(BackendStandIn.smsCode(mobile));
        // Stored before returning, so the gateway supplier and call both send it from now on.
        token = loginApi.loginByVerify(login).blockingFirst().getResult().getToken();
        return token;
    }

    /** Saves two addresses of a type (1 sender, 2 receiver) in 西湖区 for the signed-in phone: 李雷, then 韩梅梅 as the default. */
    public static void twoAddresses(String phone, int addressType) {
        AddressApi api = HttpExtKt.createService(AddressApi.class);
        api.createAddress(address("李雷", phone, "人民路1号", addressType, false)).blockingFirst();
        api.createAddress(address("韩梅梅", phone, "解放路2号", addressType, true)).blockingFirst();
    }

    /** An address in 西湖区, 杭州市, 浙江省 of a type (1 sender, 2 receiver). */
    public static AddressInfo address(String name, String phone, String detail, int addressType, boolean isDefault) {
        AddressInfo info = new AddressInfo();
        info.setContactName(name);
        info.setPhoneNumber(phone);
        info.setProvince("浙江省");
        info.setCity("杭州市");
        info.setDistrict("西湖区");
        info.setAddress(detail);
        info.setAddressType(addressType);
        info.setDefault(isDefault);
        return info;
    }

    /** Places an order from Hangzhou to Shanghai; returns {orderCode, billCode}. */
    public static String[] placeOrder(String receiverMobile) throws IOException {
        // Built by concatenation, so receiverMobile must hold no quote or backslash.
        JsonObject result = call("createOrder", "{\"senderName\":\"张三\",\"senderPhone\":\"13800000001\",\"senderProvince\":\"浙江省\","
                + "\"senderCity\":\"杭州市\",\"senderDistrict\":\"西湖区\",\"senderAddress\":\"文三路1号\",\"receives\":[{\"receiveName\":\"李四\","
                + "\"receivePhone\":\"" + receiverMobile + "\",\"receiveProvince\":\"上海市\",\"receiveCity\":\"上海市\",\"receiveDistrict\":\"浦东新区\","
                + "\"receiveAddress\":\"世纪大道1号\"}]}").getAsJsonObject("result");
        // Reads only the first order info, matching the single receiver in the body.
        JsonObject info = result.getAsJsonArray("orderInfos").get(0).getAsJsonObject();
        return new String[]{info.get("orderCode").getAsString(), info.get("billCode").getAsString()};
    }

    /** Files a complaint about an order the way the complaint screen does; returns its code. */
    public static String fileComplaint(String orderCode) throws IOException {
        // result holds JSON as a string, so it is parsed a second time to reach the category tree.
        JsonObject category = JsonParser.parseString(call("getCategoryConfig", "{}").get("result").getAsString()).getAsJsonObject();
        // Takes the first way, its first category and that category's first reason; an empty list
        // at any step makes get(0) throw.
        JsonObject first = category.getAsJsonArray("wayList").get(0).getAsJsonObject()
                .getAsJsonArray("categoryList").get(0).getAsJsonObject();
        String type = first.get("categoryCode").getAsString();
        String reason = first.getAsJsonArray("reasonList").get(0).getAsJsonObject().get("reasonCode").getAsString();
        // orderCode, type and reason are spliced into the JSON without escaping.
        return call("createWorkOrder", "{\"orderCode\":\"" + orderCode + "\",\"workOrderType\":\"" + type + "\",\"workOrderReason\":\""
                + reason + "\",\"remark\":\"快递员一直没有上门取件\",\"contactName\":\"张三\",\"contactMobile\":\"13800000001\"}")
                .get("result").getAsString();
    }

    /** Signs a phone in at the legacy user centre by SMS code, as the legacy login screen does; returns its open id. */
    public static String legacySignIn(String mobile) throws IOException {
        // legacySmsCode runs while the arguments are built, so the picture code and SMS send
        // happen before the login post.
        return legacy("Accout/LoginMobile", "{\"Mobile\":\"" + mobile + "\",\"CheckCode\":\"" + legacySmsCode(mobile, "Login") + "\"}")
                .getAsJsonObject("Data").get("OpenId").getAsString();
    }

    /** The SMS code the legacy user centre sends a phone for an entry (Login, Bind, ...), picture code first. */
    public static String legacySmsCode(String mobile, String entry) throws IOException {
        // The reply is dropped; the call only has to succeed, since legacy throws when Result is
        // false.
        legacy("Utility/GetPicCode", "{\"Mobile\":\"" + mobile + "\"}");
        // In the legacy flow the captcha is looked up by "legacy:" plus the phone rather than by
        // an image id.
        legacy("Utility/SendCheckCode", "{\"Mobile\":\"" + mobile + "\",\"Entry\":\"" + entry + "\",\"ValidateCode\":\""
                + BackendStandIn.captchaCode("legacy:" + mobile) + "\"}");
        return BackendStandIn.smsCode(mobile);
    }

    /** Runs the main looper until done holds (the legacy screens' answers come back on it), at most 5 s. */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        // 250 rounds of 20 ms give the 5 s cap; when it is hit the loop just returns, so the
        // caller must check done again.
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            // Sleeping lets replies from other threads arrive, and idling then runs whatever they
            // posted to the main looper.
            ShadowLooper.idleMainLooper();
        }
    }

    /** Turns the latest picker's wheels, in order, to the items shown as these names, as a user's scroll does, and confirms it. */
    public static void pickArea(String... names) {
        List<WheelView> wheels = new ArrayList<>();
        // Wheels are gathered depth first; wheel i gets names[i], so there must be at least as
        // many wheels as names.
        wheelsOf(ShadowDialog.getLatestDialog().getWindow().getDecorView(), wheels);
        for (int i = 0; i < names.length; i++) {
            WheelView wheel = wheels.get(i);
            // from is read before setValue so the listener gets the old index; to is -1 when the
            // name is not displayed.
            int from = wheel.getValue(), to = Arrays.asList(wheel.getDisplayedValues()).indexOf(names[i]);
            wheel.setValue(to);
            org.robolectric.Shadows.shadowOf(wheel).getOnValueChangeListener().onValueChange(wheel, from, to);
        }
        ShadowDialog.getLatestDialog().findViewById(R.id.pvp_confirm).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Picks each name in turn from the latest list dialog, as the legacy area pickers ask province, city and district. */
    public static void pickListed(String... names) {
        for (String name : names) {
            // Fetched again for each name, so each pick is made in whichever list dialog is latest
            // at that moment.
            AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
            ListAdapter items = dialog.getListView().getAdapter();
            int i = 0;
            while (!name.equals(items.getItem(i))) i++;
            org.robolectric.Shadows.shadowOf(dialog).clickOnItem(i);
        }
    }

    private static void wheelsOf(View view, List<WheelView> wheels) {
        if (view instanceof WheelView) wheels.add((WheelView) view);
        else if (view instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) wheelsOf(((ViewGroup) view).getChildAt(i), wheels);
    }

    /** A legacy user-centre call (a JSON body); fails unless it answers Result true. */
    public static JsonObject legacy(String path, String body) throws IOException {
        // Legacy paths sit under legacy/ on the same base and go out without X-Token.
        Request request = new Request.Builder().url(baseUrl + "legacy/" + path).post(RequestBody.create(body, JSON)).build();
        try (Response response = CLIENT.newCall(request).execute()) {
            JsonObject reply = JsonParser.parseString(response.body().string()).getAsJsonObject();
            if (!reply.get("Result").getAsBoolean()) throw new IOException(path + ": " + reply);
            return reply;
        }
    }

    private static JsonObject call(String path, String body) throws IOException {
        Request.Builder request = new Request.Builder().url(baseUrl + path).post(RequestBody.create(body, JSON));
        // X-Token is added only once a token is set; before signIn the request goes without it.
        if (token != null) request.header("X-Token", token);
        try (Response response = CLIENT.newCall(request.build()).execute()) {
            JsonObject reply = JsonParser.parseString(response.body().string()).getAsJsonObject();
            if (!reply.get("status").getAsBoolean()) throw new IOException(path + ": " + reply);
            return reply;
        }
    }
}
