/*
 * Checks that the business home's second tile starts LegoReactActivity and that the container runs
 * a JS bundle published on the local backend. Setup signs in, becomes a merchant and starts the RN
 * engine and the bundle manager with ENV_ONLINE. The test publishes a gzipped bundle under
 * MerchantPortalZrn version 3, taps the tile and waits for the start. It then builds the React
 * activity and waits until its catalyst instance reports the bundle has run.
 */
package cn.obvatra.businesses.main.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import backend.AppBackend;
import backend.BackendStandIn;
import cn.obvatra.businesses.api.bbus.repository.BTokenManager;
import cn.obvatra.businesses.main.BusinessMainActivity;
import cn.obvatra.zhongtong.R;
import cn.obvatra.zhongtong.common.constants.SpConstants;
import com.brivitro.base.common.BaseApplication;
import com.brivitro.framework.zrn.LegoReactActivity;
import com.brivitro.framework.zrn.ZrnManager;
import com.brivitro.framework.zrn.cache.RnBundleManager;
import com.brivitro.utils.common.AppCache;
import com.facebook.react.bridge.ReactContext;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.zip.GZIPOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/** Job: the business home's 电子面单 tile opens its RN page in the release container, with the bundle published for its app key. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class BusinessHomeFragmentTest {

    @Before
    public void signInAsBusiness() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppCache.init(app);
        AppBackend.start();
        SpConstants.setToken(AppBackend.signIn("13800000091"));
        BackendStandIn.registerMerchant("13800000091", "示例商家", 10);
        new BTokenManager().convertTokenC2B(null, true);
        // the RN engine as App.onCreate starts it
        ZrnManager.getInstance().setDebug(false).setDevSupport(false).setLogEnabled(false).init(app);
        RnBundleManager.getInstance().init(app, RnBundleManager.ENV_ONLINE, false);
    }

    @After
    public void tearDown() {
        AppBackend.stop();
    }

    @Test
    public void theElectronicSheetTileOpensItsPageWithThePublishedBundle() throws Exception {
        ByteArrayOutputStream gz = new ByteArrayOutputStream();
        // The bundle body is gzipped in memory; closing the stream at the end of
        // try-with-resources writes the gzip trailer, which is why toByteArray is read only after
        // the block.
        try (GZIPOutputStream out = new GZIPOutputStream(gz)) {
            out.write("__d(function(){console.log('ElectronicSheetEntry')});".getBytes(StandardCharsets.UTF_8));
        }
        // publishFile stores the gzipped bytes under the given file name, and its return value is
        // what publishBundle attaches to the app key and version.
        BackendStandIn.publishBundle("MerchantPortalZrn", "3", BackendStandIn.publishFile("MerchantPortalZrn-3.gz", gz.toByteArray()), false);
        Application app = RuntimeEnvironment.getApplication();

        BusinessMainActivity main = Robolectric.buildActivity(BusinessMainActivity.class).setup().get();
        // Idles once so the tile list is populated before a view holder is looked up.
        ShadowLooper.idleMainLooper();
        RecyclerView tiles = main.findViewById(R.id.rv_home);
        // Adapter position 1 is the tile under test; if the tile order changes, this click lands
        // on a different tile.
        tiles.findViewHolderForAdapterPosition(1).itemView.performClick();
        // Polls up to 250 rounds of 20 ms, about five seconds, because the start happens
        // asynchronously; peek leaves the intent queued for getNextStartedActivity below.
        for (int i = 0; i < 250 && shadowOf(app).peekNextStartedActivity() == null; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        // The start is recorded on the shadow application, not on the home activity.
        Intent page = shadowOf(app).getNextStartedActivity();
        assertNotNull(page);
        assertEquals(LegoReactActivity.class.getName(), page.getComponent().getClassName());

        LegoReactActivity screen = Robolectric.buildActivity(LegoReactActivity.class, page).setup().get();
        ReactContext context = null;
        // The same five-second poll; getReactContext is read again each round because it stays
        // null until the React context has been created.
        for (int i = 0; i < 250 && (context == null || !context.getCatalystInstance().hasRunJSBundle()); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
            context = screen.getReactContext();
        }
        assertNotNull(context);
        assertTrue(context.getCatalystInstance().hasRunJSBundle());
        assertEquals("MerchantPortalZrn", screen.getAppKey());
    }
}
