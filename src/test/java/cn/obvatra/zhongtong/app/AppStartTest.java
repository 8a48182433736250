/*
 * Runs the first start of the app as the user sees it: launcher intent, privacy dialog, splash
 * countdown, main screen with three tabs and the notification prompt. The test clock stands in for
 * the computation scheduler, so the countdown moves only when the test advances it, and the main
 * looper is idled after each step so posted work runs. Each screen reached is printed, and the
 * main screen is built from the intent the splash screen sent.
 */
package cn.obvatra.zhongtong.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.widget.ViewPager2;

import backend.AppBackend;
import cn.obvatra.zhongtong.R;
import cn.obvatra.zhongtong.common.constants.SpConstants;
import cn.obvatra.zhongtong.common.ui.MainActivity;
import cn.obvatra.zhongtong.common.ui.dialog.OpenNotificationDialog;
import cn.obvatra.zhongtong.common.ui.fragment.MainFragment;
import cn.obvatra.zhongtong.module.query.ui.fragment.ExpressFragment;
import cn.obvatra.zhongtong.module.splash.ui.activity.SplashActivity;
import cn.obvatra.zhongtong.module.user.UserFragment;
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
 * The start of the program: the real App (from the manifest), the launcher, and the main screen.
 * Run it alone (README, Start) with: mvn -B verify -Dtest=AppStartTest -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    /**
     * Passed to RxJavaPlugins in setUp; advancing it ends the splash countdown.
     */
    private final TestScheduler clock = new TestScheduler();

    @Before
    public void setUp() throws Exception {
        AppBackend.start();
        // The splash countdown ticks on the computation scheduler; AppBackend runs io and main on
        // the calling thread.
        RxJavaPlugins.setComputationSchedulerHandler(s -> clock);
    }

    @After
    public void tearDown() {
        AppBackend.stop();
    }

    @Test
    public void launcherAsksForConsentThenOpensTheMainScreenWithItsThreeTabs() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The application under test is the manifest's App, since no @Config replaces it.
        assertTrue(app instanceof App);
        // Nothing that needs consent has started yet.
        assertEquals(false, AppCache.getInstance().isPrivacyPolicy());
        // The guide has been seen already.
        SpConstants.setFunctionVersion(100);
        // The update check on the home screen needs these; notifications are off.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        // With notifications off, the home screen's start dialogs are expected to end with the
        // prompt checked at the end.
        shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).setNotificationsEnabled(false);

        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertNotNull(launch);
        // The launcher entry in the manifest must point at SplashActivity.
        assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        // Idling lets the splash screen's posted work run, which puts the privacy dialog up.
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("screen: " + splash.getClass().getName());

        // The privacy dialog is up; agreeing records consent and runs the start tasks.
        NewPrivacyPolicyDialogFragment dialog = null;
        // The dialog is found among the splash screen's fragments; it is null if the dialog was
        // never added.
        for (Fragment f : splash.getSupportFragmentManager().getFragments()) {
            if (f instanceof NewPrivacyPolicyDialogFragment) dialog = (NewPrivacyPolicyDialogFragment) f;
        }
        assertNotNull(dialog);
        System.out.println("screen: " + dialog.getClass().getName());
        // The click goes through the dialog's own tv_submit view, the same path as a user tap.
        dialog.getDialog().findViewById(R.id.tv_submit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(AppCache.getInstance().isPrivacyPolicy());

        // The 2 s countdown ends and the splash goes on to the main screen (not logged in).
        clock.advanceTimeBy(3, TimeUnit.SECONDS);
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The splash screen finishes itself after starting the main screen.
        assertTrue(splash.isFinishing());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("screen: " + main.getClass().getName());
        ViewPager2 pager = main.findViewById(R.id.viewPager);
        // The pager must hold exactly three pages.
        assertEquals(3, pager.getAdapter().getItemCount());
        // Each tab is selected in turn and checked for its fragment.
        assertShows(main, pager, 0, MainFragment.class);
        assertShows(main, pager, 1, ExpressFragment.class);
        assertShows(main, pager, 2, UserFragment.class);

        // The home screen's start dialogs: no new policy, nothing newer than this version, then
        // the prompt to turn notifications on.
        OpenNotificationDialog prompt = null;
        // Polls up to 500 times, 20 ms apart, about 10 s in all, because the prompt comes only
        // after the earlier start checks have answered.
        for (int i = 0; i < 500 && prompt == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            for (Fragment f : main.getSupportFragmentManager().getFragments()) {
                if (f instanceof OpenNotificationDialog) prompt = (OpenNotificationDialog) f;
            }
            Thread.sleep(20);
        }
        assertNotNull(prompt);
        System.out.println("screen: " + prompt.getClass().getName());
    }

    /**
     * Selects the tab without animation and idles the looper so its fragment is created, then
     * passes only if a fragment of the given class is resumed and has a view.
     */
    private static void assertShows(FragmentActivity activity, ViewPager2 pager, int tab, Class<?> fragmentClass) {
        pager.setCurrentItem(tab, false);
        shadowOf(Looper.getMainLooper()).idle();
        boolean shown = false;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (fragmentClass.isInstance(f) && f.isResumed() && f.getView() != null) shown = true;
        }
        System.out.println("screen: tab " + tab + " " + fragmentClass.getName());
        assertTrue("tab " + tab + " shows " + fragmentClass.getSimpleName(), shown);
    }
}
