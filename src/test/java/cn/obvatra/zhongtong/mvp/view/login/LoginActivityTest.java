/*
 * Signs in by SMS code on the real login screen, working through the phone tab fragment's views. A
 * wrong captcha answer must bring the "picture code wrong" toast. Tapping the picture loads a new
 * image, whose id is read again before the correct answer is entered. Then come the SMS request,
 * the SMS code and the agreement result, and the login tap must finish the screen with result code
 * 2, set the login flag and store a token.
 */
package cn.obvatra.zhongtong.mvp.view.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import backend.AppBackend;
import backend.BackendStandIn;
import cn.obvatra.zhongtong.R;
import cn.obvatra.zhongtong.common.constants.SpConstants;
import cn.obvatra.zhongtong.mvp.view.login.fragment.PhoneLoginFragment;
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
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** Job: sign in by SMS code on the login screen (captcha, a wrong one refused, code, agreement, login). */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class LoginActivityTest {

    private static final String MOBILE = "13800000041";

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
    public void smsCodeSignsIn() {
        LoginActivity screen = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // After setup the phone login tab is the fragment held in frameLayout.
        PhoneLoginFragment tab = (PhoneLoginFragment) screen.getSupportFragmentManager().findFragmentById(R.id.frameLayout);
        View view = tab.requireView();
        // imageId is a private field of the tab, read reflectively; the backend needs it to give
        // the answer for the picture now shown.
        String imageId = ReflectionHelpers.getField(tab, "imageId");

        ((EditText) view.findViewById(R.id.et_phone)).setText(MOBILE);
        // a wrong picture code is refused; a tap on the picture fetches a new one
        ((EditText) view.findViewById(R.id.et_image)).setText(BackendStandIn.captchaCode(imageId) + "0");
        view.findViewById(R.id.tv_get_verify).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("图形验证码错误", ShadowToast.getTextOfLatestToast());
        view.findViewById(R.id.ig_image).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Tapping the picture loaded a new image, so the id is read again and the answer typed
        // next matches it.
        imageId = ReflectionHelpers.getField(tab, "imageId");
        ((EditText) view.findViewById(R.id.et_image)).setText(BackendStandIn.captchaCode(imageId));
        view.findViewById(R.id.tv_get_verify).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) view.findViewById(R.id.et_verify)).setText(BackendStandIn.smsCode(MOBILE));
        // Delivers the agreement screen's reply straight to the tab: request code 1, RESULT_OK and
        // agree true, the same extras ServicePrivacyActivity returns, without opening that screen.
        tab.onActivityResult(1, Activity.RESULT_OK, new Intent().putExtra("agree", true));
        view.findViewById(R.id.tv_login).performClick();
        // Idling lets the login reply and what follows it run before the checks.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(screen.isFinishing());
        assertEquals(2, shadowOf(screen).getResultCode());
        assertTrue(AppCache.getInstance().isLogin());
        assertFalse(SpConstants.getToken().isEmpty());
    }
}
