/*
 * Publishes a gzip-compressed script in BackendStandIn as version 2 of the orderlist bundle.
 * RnBundleManager, initialised for ENV_ONLINE, then checks that app key and reports through a
 * VersionCheckCallback. The callback fills one-element arrays from whatever thread it runs on,
 * while the test thread polls them and idles the main looper. The result must carry version code 2
 * and a bundle file path whose contents are the original, decompressed script.
 */
package com.brivitro.framework.zrn.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;

import com.brivitro.framework.tools.AppUtils;
import com.brivitro.framework.zrn.cache.bean.RnVersionResult;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.zip.GZIPOutputStream;

import backend.AppBackend;
import backend.BackendStandIn;

/** A published RN bundle is looked up by its app key, downloaded and unpacked where the page loads it from. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RnBundleManagerTest {

    @Before
    public void setUp() throws Exception {
        AppBackend.start();
    }

    @After
    public void tearDown() {
        AppBackend.stop();
    }

    @Test
    public void publishedBundleIsDownloadedAndUnpacked() throws Exception {
        String js = "__d(function(){console.log('order list')});";
        ByteArrayOutputStream gz = new ByteArrayOutputStream();
        // Closing the GZIP stream in try-with-resources writes its trailer; reading gz before the
        // close would give an incomplete archive.
        try (GZIPOutputStream out = new GZIPOutputStream(gz)) {
            out.write(js.getBytes(StandardCharsets.UTF_8));
        }
        String url = BackendStandIn.publishFile("orderlist-2.gz", gz.toByteArray());
        BackendStandIn.publishBundle("orderlist", "2", url, false);

        Application app = RuntimeEnvironment.getApplication();
        // ZrnManager.init sets the application before the start hands it to RnBundleManager
        AppUtils.setApp(app);
        // One-element arrays let the anonymous callback store results for the test to read, since
        // captured locals must be effectively final.
        final RnVersionResult[] got = new RnVersionResult[1];
        final String[] error = new String[1];
        RnBundleManager.getInstance().init(app, RnBundleManager.ENV_ONLINE, false)
                .checkVersion("orderlist", new RnCallbacks.VersionCheckCallback() {
                    @Override
                    public void onVersion(RnVersionResult result) {
                        got[0] = result;
                    }

                    @Override
                    public void onError(int code, String message) {
                        error[0] = code + " " + message;
                    }
                });
        // The wait ends on either a result or an error, after at most 100 rounds of 100 ms.
        for (int i = 0; i < 100 && got[0] == null && error[0] == null; i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }

        // On failure the assertion message is the error text, a code and message from onError, or
        // null if the wait timed out with neither.
        assertNotNull(error[0], got[0]);
        assertEquals("2", got[0].versionCode);
        // Comparing the file with the uncompressed script shows the downloaded archive was
        // unpacked rather than stored as it came.
        assertEquals(js, new String(Files.readAllBytes(new File(got[0].getBundleFilePath()).toPath()), StandardCharsets.UTF_8));
    }
}
