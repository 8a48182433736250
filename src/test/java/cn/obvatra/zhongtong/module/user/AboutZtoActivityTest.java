/*
 * Runs the about screen's update check against a backend started for each test, and walks back out
 * of settings and about. checkWithPublished prepares the app-wide tools and grants the storage and
 * phone-state permissions. It then sets the backend.baseUrl system property to the freshly started
 * backend and may publish an upgrade for the app's own package. Finally it opens the about
 * activity and taps the update row. The result is then seen by polling, either for the update
 * dialog in updateDialog or for a toast. The @After hook clears the property and stops the
 * backend, so no test inherits another's server.
 */
package cn.obvatra.zhongtong.module.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import cn.obvatra.zhongtong.R;
import com.brivitro.base.common.BaseApplication;
import com.brivitro.framework.tools.AppUtils;
import com.brivitro.utils.common.AppCache;
import cn.obvatra.zhongtong.common.ui.dialog.UpdateDialogFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import backend.BackendStandIn;

/**
 * Job: "mine" → settings → about → check for an update; a newer version is offered in the update dialog, none newer is said so.
 * Back closes about, then settings.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class AboutZtoActivityTest {

    /**
     * Runs after every test, including backClosesAboutThenSettings, which never sets the property
     * or starts the backend.
     */
    @After
    public void stopBackend() {
        System.clearProperty("backend.baseUrl");
        BackendStandIn.stop();
    }

    /**
     * Polls for up to waitMs wall-clock milliseconds. Each round drains the main looper so
     * callbacks posted by the reply run, scans the fragment manager for an UpdateDialogFragment,
     * and sleeps 20 ms to let the request thread deliver. It returns null once the deadline
     * passes, which is what the no-dialog test asserts with its shorter 3000 ms wait.
     */
    private static UpdateDialogFragment updateDialog(AboutZtoActivity activity, long waitMs) throws Exception {
        long end = System.currentTimeMillis() + waitMs;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
                if (f instanceof UpdateDialogFragment) return (UpdateDialogFragment) f;
            }
            Thread.sleep(20);
        }
        return null;
    }

    private AboutZtoActivity checkWithPublished(String version) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // As App.onCreate does: the framework's tools get the application with the RN engine, the
        // app cache with UtilsInitTask.
        AppUtils.setApp(app);
        AppCache.init(app);
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        // start() returns the base URL, and the property is set before the activity is built so
        // the check it triggers goes to this server.
        System.setProperty("backend.baseUrl", BackendStandIn.start());
        // With null nothing is published, which sends the check down the path that ends in the
        // "already latest" toast.
        if (version != null) BackendStandIn.publishUpgrade(app.getPackageName(), version, "https://downloads.example/app.apk", false, "修复已知问题");
        AboutZtoActivity activity = Robolectric.buildActivity(AboutZtoActivity.class).setup().get();
        // The click only starts the check; callers observe the outcome by polling the looper.
        activity.findViewById(R.id.tvUpdate).performClick();
        return activity;
    }

    @Test
    public void newerVersionOpensTheUpdateDialog() throws Exception {
        assertNotNull(updateDialog(checkWithPublished("9.9.9"), 10000));
    }

    @Test
    public void aTwoDigitMajorVersionOpensTheUpdateDialog() throws Exception {
        // As text, "10.0.0" sorts before a single-digit major such as "6.0.0" because '1' comes
        // before '6', so this dialog only opens if versions are compared part by part as numbers.
        assertNotNull(updateDialog(checkWithPublished("10.0.0"), 10000));
    }

    @Test
    public void versionNotAboveTheAppsOwnOpensNoDialog() throws Exception {
        // 6.0.0 is the version the app compares with; the portal offers it to an older install,
        // but the check shows no dialog for it.
        assertNull(updateDialog(checkWithPublished("6.0.0"), 3000));
    }

    @Test
    public void withNothingNewerItSaysTheAppIsTheLatest() throws Exception {
        checkWithPublished(null);
        // Waits at most 250 rounds of 20 ms, about five seconds, and exits early as soon as any
        // toast has been shown.
        for (int i = 0; i < 250 && ShadowToast.getTextOfLatestToast() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals("已是最新版本", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backClosesAboutThenSettings() {
        AppUtils.setApp(RuntimeEnvironment.getApplication());
        AppCache.init(RuntimeEnvironment.getApplication());
        ActivityController<UserSetActivity> settings = Robolectric.buildActivity(UserSetActivity.class).setup();
        RecyclerView rows = settings.get().findViewById(R.id.rvSetList);
        // A RecyclerView creates no view holders until it is measured and laid out; this fixed
        // 1080 by 1920 pass makes position 0 exist, so findViewHolderForAdapterPosition does not
        // return null.
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1080, 1920);
        // signed out, the one row is 关于
        rows.findViewHolderForAdapterPosition(0).itemView.performClick();
        // The settings screen's start request is captured rather than launched; building the about
        // activity from that same intent reproduces the navigation.
        Intent open = shadowOf(settings.get()).getNextStartedActivity();
        ActivityController<AboutZtoActivity> about = Robolectric.buildActivity(AboutZtoActivity.class, open).setup();

        about.get().findViewById(R.id.mBackView).performClick();
        // The back taps only ask each activity to finish; the controllers then drive pause, stop
        // and destroy so the final check can see both destroyed.
        about.pause().stop().destroy();
        settings.get().findViewById(R.id.mBackView).performClick();
        settings.pause().stop().destroy();
        assertTrue(about.get().isDestroyed() && settings.get().isDestroyed());
    }
}
