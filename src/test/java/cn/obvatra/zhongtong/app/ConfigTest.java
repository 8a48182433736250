/*
 * Robolectric tests for the remote configuration refresh and for building ZtoHttp gateways against
 * a backend URL. setUp makes RxJava's io and main schedulers run work on the calling thread. It
 * takes the backend address from the backend.baseUrl system property or from
 * BackendStandIn.start(), and points the shared gateway, the context and AppCache at the test
 * application. tearDown resets the scheduler hooks. The first test checks what
 * Config.refreshRemoteConfig() stores; the other two build fresh gateways with createInstance().
 */
package cn.obvatra.zhongtong.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;

import backend.BackendStandIn;
import cn.obvatra.zhongtong.common.constants.SpConstants;
import cn.obvatra.zhongtong.ext.AreaDataManager;
import com.brivitro.base.common.BaseApplication;
import com.brivitro.utils.common.AppCache;
import com.brivitro.ztohttp.ZtoHttp;
import com.brivitro.ztohttp.ext.HttpExtKt;

import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import kotlin.Unit;
import okhttp3.ResponseBody;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;

import retrofit2.Call;
import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.http.GET;
import retrofit2.http.Url;

/**
 * The remote configuration the start (AppInitTask) refreshes: Apollo config, the area list and the
 * waybill number rule, fetched from the gateway and kept for the next start.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ConfigTest {

    private String base;

    @Before
    public void setUp() throws Exception {
        // Trampoline runs scheduled work at once on the calling thread, so refreshRemoteConfig()
        // finishes its network work before the assertions read the stored values.
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        RxAndroidPlugins.setMainThreadSchedulerHandler(s -> Schedulers.trampoline());
        base = System.getProperty("backend.baseUrl");
        // Without the property, the tests start BackendStandIn in-process and use the base URL it
        // returns.
        if (base == null) {
            base = BackendStandIn.start();
        }
        // Configures the shared gateway with base; the Kotlin lambda only returns Unit, so it
        // applies no extra settings.
        HttpExtKt.ztoHttp(base, "", z -> Unit.INSTANCE);
        // The context App's parent sets (App itself is not in the build yet).
        BaseApplication.setContext(RuntimeEnvironment.getApplication());
        AppCache.init(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        // Resetting keeps the synchronous schedulers from leaking into tests that run later in the
        // same JVM.
        RxJavaPlugins.reset();
        RxAndroidPlugins.reset();
    }

    @Test
    public void refreshStoresTheGatewaysConfigAreasAndWaybillRule() {
        // Cleared first, so the non-empty check below shows that this refresh filled the hot
        // cities, not an earlier run.
        AreaDataManager.INSTANCE.getHotCities().clear();

        cn.obvatra.zhongtong.app.Config.INSTANCE.refreshRemoteConfig();

        // The stored rule is 78 followed by exactly twelve digits: "78123456789012" has 2 + 12 =
        // 14 digits and matches, while "12345" does not.
        assertEquals("^78\\d{12}$", SpConstants.getBillRegex());
        assertTrue(ConfigKt.isBillNumber("78123456789012"));
        assertFalse(ConfigKt.isBillNumber("12345"));
        // The mobile check accepts this number starting with 1 and rejects the same digits
        // starting with 2.
        assertTrue(ConfigKt.isMobileNumber("13800138000"));
        assertFalse(ConfigKt.isMobileNumber("23800138000"));
        assertFalse(ConfigKt.getHotCities().isEmpty());
        assertFalse(AreaDataManager.INSTANCE.getHotCities().isEmpty());
        assertFalse(ConfigKt.get_provinceCityDistrict().isEmpty());
    }

    @Test
    public void aGatewayBuiltBeforeItsBaseUrlIsSetBuildsOnceItIsSet() {
        ZtoHttp http = ZtoHttp.createInstance();
        try {
            // Building before setBaseUrl must throw IllegalArgumentException; reaching fail()
            // means it did not.
            http.build();
            fail("built without a base url");
        } catch (IllegalArgumentException expected) {
        }

        // The same instance builds once the base URL is set, so the failed build left it usable.
        http.setBaseUrl(base).build();

        assertNotNull(http.createService(Notice.class));
    }

    @Test
    public void aConverterAddedToTheGatewayReadsTheAnswersItTakes() throws Exception {
        // publishFile returns a URL for the served bytes; @Url makes Retrofit call that address
        // instead of a path under base.
        String url = BackendStandIn.publishFile("notice.txt", "春节照常收派".getBytes(StandardCharsets.UTF_8));
        ZtoHttp http = ZtoHttp.createInstance().setBaseUrl(base).addConverterFactory(new Converter.Factory() {
            @Override
            public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
                // For String the body is read as text; returning null for any other type makes
                // Retrofit try the next converter factory.
                return type == String.class ? (Converter<ResponseBody, String>) ResponseBody::string : null;
            }
        });
        http.build();

        // The round trip checks that the Chinese text arrives decoded from UTF-8 unchanged.
        assertEquals("春节照常收派", http.createService(Notice.class).get(url).execute().body());
    }

    /**
     * Minimal service: one GET whose whole address is the argument, answered as a String.
     */
    interface Notice {
        @GET
        Call<String> get(@Url String url);
    }
}
