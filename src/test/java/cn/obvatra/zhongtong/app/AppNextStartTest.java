/*
 * Checks a later start of the app, where the policy was accepted before and the backend has since
 * published a new one. The test writes what a first start leaves in AppCache and SpConstants,
 * launches the splash screen, moves the test clock past its countdown and builds the main screen
 * from the intent it sent. It then polls the main screen's fragments for the new-policy dialog.
 */
package cn.obvatra.zhongtong.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import backend.AppBackend;
import backend.BackendStandIn;
import cn.obvatra.zhongtong.common.constants.SpConstants;
import cn.obvatra.zhongtong.common.ui.MainActivity;
import cn.obvatra.zhongtong.module.splash.ui.activity.SplashActivity;
import cn.obvatra.zhongtong.mvp.view.dialog.NewPrivacyPolicyDialogFragment;
import com.brivitro.utils.common.AppCache;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A later start (its own process: the start dialogs keep their answer for the process): the policy
 * accepted before, and a new one published since, is shown on the home screen.
 */
@RunWith(RobolectricTestRunner.class)
public class AppNextStartTest {

    /**
     * The splash countdown runs on this clock, so it moves only when the test advances it.
     */
    private final TestScheduler clock = new TestScheduler();

    @Before
    public void setUp() throws Exception {
        AppBackend.start();
        // Routes the computation scheduler to the test clock; AppBackend.start runs first.
        RxJavaPlugins.setComputationSchedulerHandler(s -> clock);
    }

    @After
    public void tearDown() {
        AppBackend.stop();
    }

    @Test
    public void aNewPrivacyPolicyIsShownOnTheNextStart() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // What the first start left: the policy (id 1) accepted on the splash screen and seen by the home screen.
        AppCache.getInstance().setPrivacyPolicy(true);
        AppCache.getInstance().setConfigId("1");
        // A function version of 100 is set so the guide is treated as seen.
        SpConstants.setFunctionVersion(100);
        // The backend now reports policy id 2, newer than the id 1 kept in AppCache.
        BackendStandIn.publishPrivacyPolicy("2");

        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        // Three seconds is more than the countdown, and idling the main looper delivers the work
        // it posted.
        clock.advanceTimeBy(3, TimeUnit.SECONDS);
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        NewPrivacyPolicyDialogFragment dialog = null;
        // Polls up to 500 times, 20 ms apart, about 10 s in all, because the dialog appears only
        // after the home screen's requests finish.
        for (int i = 0; i < 500 && dialog == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            for (Fragment f : main.getSupportFragmentManager().getFragments()) {
                if (f instanceof NewPrivacyPolicyDialogFragment) dialog = (NewPrivacyPolicyDialogFragment) f;
            }
            Thread.sleep(20);
        }
        assertNotNull(dialog);
        // Showing the new policy also stores its id, 2, in AppCache.
        assertEquals("2", AppCache.getInstance().getConfigId());
    }
}
