/*
 * Before each test, signs a number in on the backend, stores the returned token in SpConstants and
 * marks the cache as logged in. The test then taps the settings screen's exit button and confirms
 * the CommonDialog it shows. Afterwards the screen must be finishing, the cache's login flag and
 * the stored token must be cleared, and a logout sent through the app's own HTTP service must
 * report failure.
 */
package cn.obvatra.zhongtong.module.user;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.fragment.app.Fragment;

import api.UserApi;
import backend.AppBackend;
import cn.obvatra.zhongtong.R;
import cn.obvatra.zhongtong.common.ui.dialog.CommonDialog;
import cn.obvatra.zhongtong.common.constants.SpConstants;
import com.brivitro.base.common.BaseApplication;
import com.brivitro.utils.common.AppCache;
import com.brivitro.ztohttp.ext.HttpExtKt;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Job: log out from the settings screen; the server drops the token and the phone forgets the login. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class UserSetActivityTest {

    @Before
    public void signIn() throws Exception {
        AppCache.init(RuntimeEnvironment.getApplication());
        AppBackend.start();
        SpConstants.setToken(AppBackend.signIn("13800000031"));
        AppCache.getInstance().setLogin(true);
    }

    @After
    public void tearDown() {
        AppBackend.stop();
    }

    @Test
    public void confirmingLogoutEndsTheSessionOnBothSides() {
        UserSetActivity screen = Robolectric.buildActivity(UserSetActivity.class).setup().get();

        screen.findViewById(R.id.btnExit).performClick();
        // Idling commits the dialog's fragment transaction so the dialog is listed in the fragment
        // manager.
        shadowOf(Looper.getMainLooper()).idle();
        Fragment dialog = null;
        // If no CommonDialog was shown, dialog stays null and the next line throws, failing the
        // test there.
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) if (f instanceof CommonDialog) dialog = f;
        dialog.requireView().findViewById(R.id.tvSubmit).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(screen.isFinishing());
        assertFalse(AppCache.getInstance().isLogin());
        assertTrue(SpConstants.getToken().isEmpty());
        // The token the phone held no longer opens the account.
        assertFalse(HttpExtKt.createService(UserApi.class).logout().blockingFirst().isStatus());
    }
}
