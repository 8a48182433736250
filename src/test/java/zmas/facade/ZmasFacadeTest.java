package zmas.facade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;

import com.brivitro.framework.zmas.Zmas;
import com.brivitro.framework.zmas.config.AppConfig;
import com.brivitro.framework.zmas.config.ConfigLevel;
import com.brivitro.framework.zmas.manager.ZmasManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.nio.charset.StandardCharsets;
import java.util.Collections;

import backend.AppBackend;
import backend.BackendStandIn;
import packagecache.PackageCache;
import packagecache.PackageCallback;

/** Once started, the SDK fetches the app's published config packages when the app comes to the foreground, and serves their values. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ZmasFacadeTest {

    @Before
    public void setUp() throws Exception {
        AppBackend.start();
    }

    @After
    public void tearDown() {
        AppBackend.stop();
    }

    @Test
    public void startedSdkServesPublishedConfig() throws Exception {
        BackendStandIn.publishPackage("courier-app", "home_notice", "5", Collections.<String, Object>singletonMap("title", "春节照常收派"), "1", null);
        Application app = RuntimeEnvironment.getApplication();

        ZmasFacade.init(app, new AppConfig.Builder().withName("courier-app").withEnabled(true)
                .withTimeoutSeconds(7).withRetryLevel(ConfigLevel.HIGH).build());
        assertTrue(ZmasManager.getInstance().isReady());

        Robolectric.buildActivity(Activity.class).setup();
        String title = null;
        for (int i = 0; i < 100 && title == null; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
            title = Zmas.getValue("home_notice", "title", null);
        }
        assertEquals("春节照常收派", title);
    }

    @Test
    public void stoppingRemovesDownloadedPackages() throws Exception {
        String url = BackendStandIn.publishFile("home_notice.zip", "index".getBytes(StandardCharsets.UTF_8));
        Application app = RuntimeEnvironment.getApplication();
        ZmasFacade.init(app, new AppConfig.Builder().withName("courier-app").withEnabled(true).build());

        final String[] path = new String[1];
        PackageCache.getInstance().loadPackage(url, new PackageCallback() {
            @Override
            public void onSuccess(String webPath) {
                path[0] = webPath;
            }

            @Override
            public void onError(Exception e) {
                path[0] = "error: " + e;
            }
        });
        for (int i = 0; i < 100 && path[0] == null; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(path[0], PackageCache.getInstance().isPackageDownloaded(url));

        ZmasFacade.stop();
        assertFalse(PackageCache.getInstance().isPackageDownloaded(url));
    }
}
