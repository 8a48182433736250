/*
 * Checks UpgradeManager against BackendStandIn. A published newer version reaches the listener
 * with its description, version and download URL, and downloadUpgrade writes the published bytes
 * to the upgrade folder. When the package is missing, the download callback gets one error step
 * and no file is left. Each test starts the backend, publishes the upgrade entry and builds an
 * AppCompat activity, then sets "backend.baseUrl" before init. The @After method clears that
 * property and stops the backend. Background work is awaited by waitFor, which polls with the main
 * looper idled.
 */
package com.brivitro.framework.upgrade;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;
import org.robolectric.RuntimeEnvironment;

import com.brivitro.framework.upgrade.entity.HotFix;
import com.brivitro.framework.upgrade.util.UpgradeUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import backend.BackendStandIn;
import callback.UpgradeListener;

/** A newer published version is found by the check, then downloaded to the upgrade folder. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UpgradeManagerTest {

    /**
     * Slots 0, 1 and 2 hold the offered description, version and download URL; slot 1 being
     * non-null is the signal that the check has finished.
     */
    private final String[] offered = new String[3];

    @After
    public void stopBackend() {
        // Clearing the property keeps this test's backend address from being used by later tests
        // in the same JVM.
        System.clearProperty("backend.baseUrl");
        BackendStandIn.stop();
    }

    /**
     * Polls for up to 10 s, idling the main looper and then sleeping 20 ms each round. It returns
     * quietly on timeout, so the assertion after it reports the failure.
     */
    private static void waitFor(java.util.concurrent.Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!done.call() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    @Test
    public void newerVersionIsOfferedAndDownloaded() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        String base = BackendStandIn.start();
        byte[] apk = "apk bytes".getBytes("UTF-8");
        // Publishes the bytes and returns the URL they are served at; the offered URL must equal
        // it.
        String apkUrl = BackendStandIn.publishFile("app-9.9.9.apk", apk);
        BackendStandIn.publishUpgrade(app.getPackageName(), "9.9.9", apkUrl, false, "修复已知问题");
        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class);
        // The AppCompat theme is set on the controller's activity before setup() runs onCreate,
        // since AppCompatActivity rejects a non-AppCompat theme at that point.
        controller.get().setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light);
        AppCompatActivity activity = controller.setup().get();

        // Set before init, so the manager's calls go to the backend started above.
        System.setProperty("backend.baseUrl", base);
        UpgradeManager manager = UpgradeManager.getInstance().init(app, 3, false);

        manager.setUpgradeListener(new UpgradeListener() {
            @Override
            public void onUpgrade(boolean weakUpdate, boolean mustUpdate, String versionDesc, String version, String downloadUrl, List<HotFix> hotFixes) {
                offered[0] = versionDesc;
                offered[1] = version;
                offered[2] = downloadUrl;
            }

            @Override
            public void onNoUpgrade(String error) {
            }
        }).checkUpgrade(activity);
        waitFor(() -> offered[1] != null);
        assertEquals("修复已知问题", offered[0]);
        assertEquals("9.9.9", offered[1]);
        assertEquals(apkUrl, offered[2]);

        manager.downloadUpgrade(activity);
        // The file is expected under the published file's name in UpgradeUtils' upgrade folder.
        File target = new File(UpgradeUtils.getUpgradePath(app), "app-9.9.9.apk");
        // Waiting on the exact length avoids comparing a file that is still being written.
        waitFor(() -> target.length() == apk.length);
        assertArrayEquals(apk, Files.readAllBytes(target.toPath()));
    }

    @Test
    public void aMissingPackageIsReportedNotSavedAsTheUpdate() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        String base = BackendStandIn.start();
        // The URL is built by hand and never published, so the download request finds nothing
        // there.
        String apkUrl = base + "files/app-9.9.8.apk";
        BackendStandIn.publishUpgrade(app.getPackageName(), "9.9.8", apkUrl, false, "修复已知问题");
        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class);
        controller.get().setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light);
        AppCompatActivity activity = controller.setup().get();
        System.setProperty("backend.baseUrl", base);
        UpgradeManager manager = UpgradeManager.getInstance().init(app, 3, false);
        List<String> messages = new java.util.ArrayList<>();
        // Each callback call is recorded as "step desc", so the whole sequence can be compared as
        // one string.
        manager.setDownloadCallback((step, desc) -> messages.add(step + " " + desc));
        try {
            manager.setUpgradeListener(new UpgradeListener() {
                @Override
                public void onUpgrade(boolean weakUpdate, boolean mustUpdate, String versionDesc, String version, String downloadUrl, List<HotFix> hotFixes) {
                    offered[1] = version;
                }

                @Override
                public void onNoUpgrade(String error) {
                }
            }).checkUpgrade(activity);
            waitFor(() -> offered[1] != null);

            manager.downloadUpgrade(activity);
            waitFor(() -> !messages.isEmpty());
            // Exactly one message, step 4 with the network error text; a success step or a second
            // message would change the string.
            assertEquals("[4 网络连接异常,请重试]", messages.toString());
            // The failed download must not leave a file under the update's name.
            assertFalse(new File(UpgradeUtils.getUpgradePath(app), "app-9.9.8.apk").exists());
        } finally {
            // The manager comes from getInstance, so the callback holding this test's list is
            // removed even when an assertion fails.
            manager.setDownloadCallback(null);
        }
    }
}
