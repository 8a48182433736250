/*
 * Checks ResultTransformer on gateway replies and a Retrofit post to a full URL. Before each case
 * the io and Android main schedulers are swapped for trampoline, so every chain finishes on the
 * test thread. After each case they are reset. The unwrap helper parses a reply string into
 * BHttpResult and runs it through the transformer. The last case builds ApiService on an OkHttp
 * client whose interceptor answers locally.
 */
package com.brivitro.net;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import api.ApiService;

import com.brivitro.net.util.JsonUtils;

import java.util.HashMap;

import io.reactivex.Observable;
import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.observers.TestObserver;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** How a B-side gateway reply (HttpRequests.get/postMessage) is unwrapped into its data or an error, and where a post to a full URL (postByUrl) goes. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ResultTransformerTest {

    @Before
    public void runOnTheCallingThread() {
        // With trampoline in place, the chain runs on the test thread and test() sees its end
        // before returning.
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        RxAndroidPlugins.setMainThreadSchedulerHandler(s -> Schedulers.trampoline());
    }

    @After
    public void resetSchedulers() {
        // The reset keeps the replaced schedulers from leaking into other test classes.
        RxJavaPlugins.reset();
        RxAndroidPlugins.reset();
    }

    private static TestObserver<Object> unwrap(String reply) {
        // The reply is parsed as a raw BHttpResult, the type the transformer receives.
        BHttpResult<?> result = JsonUtils.fromJsonString(reply, BHttpResult.class);
        return Observable.<Object>just(result).compose(ResultTransformer.resultTransformer()).test();
    }

    @Test
    public void successGivesTheDataOrElseTheServerMessage() {
        unwrap("{\"success\":true,\"data\":\"P-01\"}").assertResult("P-01");
        // With success and no data, the server's message is emitted instead.
        unwrap("{\"success\":true,\"errMessage\":\"已提交\"}").assertResult("已提交");
    }

    @Test
    public void failureEndsWithTheServerMessageAndCode() {
        TestObserver<Object> observer = unwrap("{\"success\":false,\"errCode\":\"B1003\",\"errMessage\":\"打印机不存在\"}");

        observer.assertError(BHttpResultException.class);
        Throwable error = observer.errors().get(0);
        // The exception carries errMessage as its message and errCode as its localized message.
        assertEquals("打印机不存在", error.getMessage());
        assertEquals("B1003", error.getLocalizedMessage());
    }

    @Test
    public void postToAFullUrlGoesThereAndIsUnwrapped() {
        String[] asked = new String[1];
        // The interceptor records the URL asked for and answers with a canned success, so no
        // network is used.
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(chain -> {
            asked[0] = chain.request().url().toString();
            return new Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1).code(200).message("OK")
                    .body(ResponseBody.create(MediaType.parse("application/json"), "{\"success\":true,\"data\":\"P-01\"}")).build();
        }).build();

        ApiService service = ServiceFactory.createService(client, ApiService.class);
        service.post("https://gateway.example/print/submit", RequestBody.create(MediaType.parse("application/json"), "{}"), new HashMap<>())
                .compose(ResultTransformer.resultTransformer()).test().assertResult("P-01");
        // The full URL is used exactly as passed.
        assertEquals("https://gateway.example/print/submit", asked[0]);
    }
}
