/*
 * Parses reply JSON into a BHttpResult, runs it through ResultTransformer.resultTransformer() and
 * observes the outcome with a TestObserver. Before each test both the io scheduler and the Android
 * main-thread scheduler are replaced with trampoline, and both are reset afterwards. Any
 * subscribeOn or observeOn in the transformer therefore runs on the calling thread, and the
 * observer already holds its result when test() returns.
 */
package com.brivitro.net;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.brivitro.net.util.JsonUtils;

import io.reactivex.Observable;
import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.observers.TestObserver;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** How a B-side gateway reply (HttpRequests.get/postMessage) is unwrapped into its data or an error. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ResultTransformerTest {

    @Before
    public void runOnTheCallingThread() {
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        RxAndroidPlugins.setMainThreadSchedulerHandler(s -> Schedulers.trampoline());
    }

    @After
    public void resetSchedulers() {
        RxJavaPlugins.reset();
        RxAndroidPlugins.reset();
    }

    private static TestObserver<Object> unwrap(String reply) {
        BHttpResult<?> result = JsonUtils.fromJsonString(reply, BHttpResult.class);
        // assertResult on the returned observer requires exactly one value followed by completion.
        return Observable.<Object>just(result).compose(ResultTransformer.resultTransformer()).test();
    }

    @Test
    public void successGivesTheDataOrElseTheServerMessage() {
        unwrap("{\"success\":true,\"data\":\"P-01\"}").assertResult("P-01");
        // With success true and no data, the errMessage text becomes the emitted value.
        unwrap("{\"success\":true,\"errMessage\":\"已提交\"}").assertResult("已提交");
    }

    @Test
    public void failureEndsWithTheServerMessageAndCode() {
        TestObserver<Object> observer = unwrap("{\"success\":false,\"errCode\":\"B1003\",\"errMessage\":\"打印机不存在\"}");

        observer.assertError(BHttpResultException.class);
        Throwable error = observer.errors().get(0);
        assertEquals("打印机不存在", error.getMessage());
        // The exception's message is errMessage, while its localized message is errCode, so
        // callers can read both from one throwable.
        assertEquals("B1003", error.getLocalizedMessage());
    }
}
