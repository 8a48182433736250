package cn.obvatra.zhongtong.module.query.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import backend.AppBackend;
import cn.obvatra.zhongtong.R;
import cn.obvatra.zhongtong.mvp.view.login.LoginActivity;
import com.brivitro.base.common.BaseApplication;
import com.brivitro.utils.common.AppCache;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/** Job: signed out, the "my parcels" tab offers the login instead of the lists. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class ExpressFragmentTest {

    @Before
    public void setUp() throws Exception {
        AppCache.init(RuntimeEnvironment.getApplication());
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
}
