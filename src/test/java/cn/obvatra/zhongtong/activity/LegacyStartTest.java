/*
 * Walks the legacy start through Robolectric: the splash, guide and main screens are built in
 * turn, and each hand-off is read from the next started intent. Process state carries over within
 * a test. The first splash therefore goes to the guide, while a second splash, built after the
 * guide finishes, waits two seconds of main-looper time and then goes to main. One test brings
 * AppBackend up to answer the splash ad and main's queries; the others run without it.
 */
package cn.obvatra.zhongtong.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import backend.AppBackend;
import backend.BackendStandIn;
import cn.obvatra.zhongtong.MyApplication;
import cn.obvatra.zhongtong.R;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Legacy start: the first run goes splash → guide (last page) → main; later runs go splash → main after 2 s; main finds its area data (the bundled list) and switches its tabs. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class)
public class LegacyStartTest {

    /**
     * Takes the next started intent off the activity's shadow, so each call consumes it. It
     * returns null when nothing has been started, which the second splash relies on before the
     * looper is advanced.
     */
    private static String next(android.app.Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    /** The splash asks for its ad picture (kept for the next start) and the main screen's ad query is answered, so no network warning. */
    @Test
    public void splashAdIsFetchedAndMainGivesNoNetworkWarning() throws Exception {
        AppBackend.start();
        try {
            String picture = BackendStandIn.publishFile("splash.png", new byte[]{1, 2, 3});
            BackendStandIn.publishBanner(1, "寄件立减", picture, picture);
            WelcomeActivity splash = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
            // Waits until the splash has stored the published picture address as its ad image.
            AppBackend.waitFor(() -> picture.equals(splash.adImageUrl));
            assertEquals(picture, splash.adImageUrl);

            Robolectric.buildActivity(MainActivity.class).setup();
            // This wait is meant to run out. The test passes only if waitFor returns without the
            // warning toast having appeared, which gives main's ad query time to fail if it were
            // going to.
            AppBackend.waitFor(() -> ShadowToast.showedToast("请检查网络"));
            assertFalse(ShadowToast.showedToast("请检查网络"));
        } finally {
            AppBackend.stop();
        }
    }

    @Test
    public void firstRunGuideThenMainWithTabs() {
        WelcomeActivity splash = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        assertEquals(GuideActivity.class.getName(), next(splash));
        assertTrue(splash.isFinishing());

        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        ViewPager pager = guide.findViewById(R.id.viewpager);
        // Jumps to page index 3 with no animation. Idling the looper lets the pager lay that page
        // out, and clicking every child then reaches whichever view on the last page leads on to
        // main.
        pager.setCurrentItem(3, false);
        ShadowLooper.idleMainLooper();
        for (int i = 0; i < pager.getChildCount(); i++) pager.getChildAt(i).performClick();
        assertTrue(guide.isFinishing());
        assertEquals(MainActivity.class.getName(), next(guide));

        WelcomeActivity again = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        assertEquals(null, next(again));
        // Moves the main looper clock on by two seconds, which releases the delayed start of
        // MainActivity; before this, next(again) returned null.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals(MainActivity.class.getName(), next(again));

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The toast shows that main loaded its area data at start.
        assertTrue(ShadowToast.showedToast("初始化数据成功"));
        // Index 0 is the tab shown first, and index 2 is the one the rg_my button selects.
        Fragment[] tabs = main.fragments;
        assertFalse(tabs[0].isHidden());
        assertTrue(tabs[2].isHidden());
        main.findViewById(R.id.rg_my).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(tabs[0].isHidden());
        assertFalse(tabs[2].isHidden());
    }

    /** Rotated, main keeps its three tabs (no second set on top), and a tab switch hides all the others. */
    @Test
    public void mainTabsSwitchAfterRotation() {
        // recreate() destroys and rebuilds the activity as a rotation would. Fragments restored by
        // the fragment manager and any that the new activity adds would both land in
        // main_container, so the loop below checks every fragment in that container.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().recreate().get();
        main.findViewById(R.id.rg_my).performClick();
        ShadowLooper.idleMainLooper();
        for (Fragment tab : main.getSupportFragmentManager().getFragments()) {
            // Only fragments in main_container count. The assertion requires every one except
            // fragments[2] to be hidden and fragments[2] itself to be shown, so a leftover second
            // set of tabs fails here.
            if (tab.getId() == R.id.main_container) assertEquals(tab != main.fragments[2], tab.isHidden());
        }
        assertFalse(main.fragments[2].isHidden());
    }
}
