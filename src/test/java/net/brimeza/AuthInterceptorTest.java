package net.brimeza;

import static org.junit.Assert.assertEquals;

import cn.obvatra.zhongtong.common.constants.SpConstants;
import com.brivitro.base.common.BaseApplication;
import com.brivitro.utils.common.AppCache;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.nio.charset.StandardCharsets;

import backend.AppBackend;
import backend.BackendStandIn;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/** A body that is no JSON envelope passes the app's interceptor unchanged, as NetTask puts it on the app's client. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class AuthInterceptorTest {

    @Before
    public void setUp() throws Exception {
        AppCache.init(RuntimeEnvironment.getApplication());
        AppBackend.start();
        SpConstants.setToken(AppBackend.signIn("13800000083"));
    }

    @After
    public void tearDown() {
        AppBackend.stop();
    }

    @Test
    public void plainTextBodyIsKept() throws Exception {
        String url = BackendStandIn.publishFile("notice.txt", "春节照常收派".getBytes(StandardCharsets.UTF_8));
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(new AuthInterceptor()).build();

        try (Response response = client.newCall(new Request.Builder().url(url).build()).execute()) {
            assertEquals("春节照常收派", response.body().string());
        }
    }
}
