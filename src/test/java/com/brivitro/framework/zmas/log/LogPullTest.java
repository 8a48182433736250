package com.brivitro.framework.zmas.log;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.brivitro.framework.zmas.config.AppConfig;
import com.brivitro.framework.zmas.config.ConfigLevel;
import com.brivitro.framework.zmas.manager.ZmasManager;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;

import app.logupload.PeriodicTaskScheduler;
import backend.AppBackend;
import backend.BackendStandIn;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import zmas.facade.LogUtils;
import zmas.facade.ZmasFacade;

/** When the log service asks for a user's logs, the SDK's timer tick uploads the stored log files and reports the pull done. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LogPullTest {

    @Before
    public void setUp() throws Exception {
        AppBackend.start();
    }

    @After
    public void tearDown() {
        AppBackend.stop();
    }

    @Test
    public void requestedLogsAreUploadedOnTheTimerTick() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ZmasManager.getInstance().setUserInfo("u1", "courier", "02100", "site");
        ZmasFacade.init(app, new AppConfig.Builder().withName("pull-app").withEnabled(true)
                .withTimeoutSeconds(7).withRetryLevel(ConfigLevel.LOW).build());
        LogUtils.info("dispatch", "派件完成");
        BackendStandIn.requestLogPull("pull-app", "u1");
        assertEquals(Boolean.FALSE, pulled());

        PeriodicTaskScheduler.getInstance().run();
        for (int i = 0; i < 100 && !pulled(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }

        assertTrue(pulled());
        File[] left = new File(app.getCacheDir(), "zmas_log").listFiles();
        assertEquals(0, left == null ? 0 : left.length);
    }

    private static Boolean pulled() throws Exception {
        Request request = new Request.Builder()
                .url(BackendStandIn.baseUrl() + "pull/query?appKey=pull-app&userId=u1").build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            return JsonParser.parseString(response.body().string()).getAsJsonObject().get("result").getAsBoolean();
        }
    }
}
