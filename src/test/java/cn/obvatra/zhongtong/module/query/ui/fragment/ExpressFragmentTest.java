/*
 * Hosts ExpressFragment in a plain FragmentActivity and checks both of its states. Signed out, its
 * load view must show a login button whose click starts LoginActivity. Signed in, orders placed to
 * and by one user fill the sent and received pages. The sent list is filtered by a typed bill
 * code, and the received page is reached by moving the ViewPager2. rows waits for a list to reach
 * a count, and shownPage finds the visible page of a given type.
 */
package cn.obvatra.zhongtong.module.query.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import backend.AppBackend;
import backend.BackendStandIn;
import cn.obvatra.zhongtong.R;
import cn.obvatra.zhongtong.mvp.view.login.LoginActivity;
import com.brivitro.base.common.BaseApplication;
import com.brivitro.utils.common.AppCache;
import com.chad.library.adapter.base.BaseQuickAdapter;

import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.plugins.RxJavaPlugins;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** Jobs: signed out, the "my parcels" tab offers the login instead of the lists; signed in, it lists and filters them. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class ExpressFragmentTest {

    @Before
    public void setUp() throws Exception {
        AppCache.init(RuntimeEnvironment.getApplication());
        // Every test starts signed out. The signed-in test sets the flag itself after placing its
        // orders.
        AppCache.getInstance().setLogin(false);
        AppBackend.start();
    }

    @After
    public void tearDown() {
        AppBackend.stop();
    }

    @Test
    public void signedOutTabLeadsToLogin() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // The app theme is set on the host before the fragment is added, so its views inflate with
        // the app's styles.
        host.setTheme(R.style.AppTheme);
        ExpressFragment tab = new ExpressFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        ShadowLooper.idleMainLooper();

        View login = tab.getLoadView().getLoginView().findViewById(R.id.mBtnLogin);
        assertEquals(View.VISIBLE, tab.getLoadView().getVisibility());
        assertTrue(login.isShown());
        login.performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void signedInTheTabListsSentAndReceivedParcelsAndFiltersThem() throws Exception {
        AppBackend.signIn("13710008001");
        // As the first user, two orders are placed to the second user's number and scanned with
        // 派件中, so they become that user's received parcels.
        for (int i = 0; i < 2; i++) BackendStandIn.scan(AppBackend.placeOrder("13710008002")[1], 4, "派件中");
        // Then, as the second user, two orders of its own fill the sent list. mine keeps one of
        // the bill codes for the search.
        AppBackend.signIn("13710008002");
        AppCache.getInstance().setLogin(true);
        String mine = AppBackend.placeOrder("13900000031")[1];
        AppBackend.placeOrder("13900000032");
        // the lists load off the main thread, as in the app (the adapters' diff callbacks are set after the first request)
        RxJavaPlugins.reset();
        RxAndroidPlugins.reset();
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.setTheme(R.style.AppTheme);
        ExpressFragment tab = new ExpressFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        ShadowLooper.idleMainLooper();

        View sentPage = shownPage(tab, SendExpressFragment.class);
        RecyclerView sent = sentPage.findViewById(R.id.mRvContent);
        // Waits for both sent rows. The count is returned rather than asserted inside rows, so a
        // timeout shows the actual size.
        assertEquals(2, rows(sent, 2));
        EditText search = sentPage.findViewById(R.id.mEtContent);
        search.setText(mine);
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Searching by one bill code narrows the list to that bill's single row.
        assertEquals(1, rows(sent, 1));

        ((ViewPager2) tab.requireView().findViewById(R.id.mVpContent)).setCurrentItem(1, false);
        ShadowLooper.idleMainLooper();
        RecyclerView received = shownPage(tab, ReceiverExpressFragment.class).findViewById(R.id.mRvContent);
        assertEquals(2, rows(received, 2));
        // An extra 100 ms of main looper time lets the visible rows bind before their text is
        // read.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        // The last laid-out child is read. Both received rows were scanned with 派件中, so either row
        // gives that status.
        TextView status = received.getChildAt(received.getChildCount() - 1).findViewById(R.id.mTvStatus);
        assertEquals("派件中", status.getText().toString());
    }

    /** The rows of a list once the adapter's diff (worked out off the main thread) has reached the wanted count. */
    private static int rows(RecyclerView list, int wanted) throws InterruptedException {
        // Polls up to 100 times, 50 ms apart, until the adapter's size equals wanted, then returns
        // the size whatever it is. If the diff never lands, the old size comes back and the
        // caller's assertEquals reports it.
        for (int i = 0; i < 100 && ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size() != wanted; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        return ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size();
    }

    /** The tab's child page of that type, whose list must be on screen. */
    private static View shownPage(ExpressFragment tab, Class<? extends Fragment> page) {
        for (Fragment f : tab.getChildFragmentManager().getFragments()) {
            // isResumed picks the page currently selected in the pager, because ViewPager2 holds
            // off-screen pages below the resumed state. The page's list must also be showing.
            if (page.isInstance(f) && f.isResumed()) {
                assertTrue(f.requireView().findViewById(R.id.mRvContent).isShown());
                return f.requireView();
            }
        }
        throw new AssertionError(page.getSimpleName() + " not shown");
    }
}
