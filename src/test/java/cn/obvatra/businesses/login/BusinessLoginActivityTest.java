/*
 * Exercises BusinessLoginActivity against the local backend. setUp clears the app and business
 * login flags and the stored business token so each test starts logged out. It then registers the
 * phone number as a merchant and builds the screen. askCode steps through the graphic check by
 * calling the verify page's static callback directly. The tests then type either the SMS code the
 * backend issued or a different one, and check the login flags, the started activity and the
 * toast.
 */
package cn.obvatra.businesses.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import backend.AppBackend;
import backend.BackendStandIn;
import cn.obvatra.businesses.api.bbus.repository.BTokenManager;
import cn.obvatra.businesses.main.BusinessMainActivity;
import cn.obvatra.businesses.verify.VerifyCallback;
import cn.obvatra.businesses.verify.VerifyWebViewActivity;
import cn.obvatra.zhongtong.R;
import com.brivitro.base.common.BaseApplication;
import com.brivitro.utils.common.AppCache;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** Job: a merchant logs in on the business login screen (phone, graphic check, SMS code, agreement) and the business home opens; back closes it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class BusinessLoginActivityTest {

    private static final String MOBILE = "13800000081";

    /**
     * Rebuilt for every test by setUp.
     */
    private BusinessLoginActivity screen;

    @Before
    public void setUp() throws Exception {
        AppCache.init(RuntimeEnvironment.getApplication());
        AppCache.getInstance().setLogin(false);
        AppCache.getInstance().setBLogined(false);
        BTokenManager.clearBTokenInfo();
        AppBackend.start();
        BackendStandIn.registerMerchant(MOBILE, "示例商家", 10);
        screen = Robolectric.buildActivity(BusinessLoginActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        AppBackend.stop();
    }

    /** Phone typed, the graphic check passed (the page hands back its verifyId), the SMS code asked for. */
    private void askCode() {
        ((EditText) screen.findViewById(R.id.et_phone)).setText(MOBILE);
        click(R.id.tv_get_verify);
        assertEquals(VerifyWebViewActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        // The verify page is never built; its static callback field is read by reflection after
        // the screen has started the page, then invoked directly.
        VerifyCallback page = ReflectionHelpers.getStaticField(VerifyWebViewActivity.class, "callback");
        page.onSuccess("v-81");
        // Stands in for the agreement step returning: onActivityResult is called directly with
        // request code 1 and agree set to true.
        screen.onActivityResult(1, Activity.RESULT_OK, new Intent().putExtra("agree", true));
    }

    private void click(int id) {
        // Advances the main looper one second before the click, so anything the screen posted with
        // a delay has run; the idle after the click lets its effects land before the asserts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        screen.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void smsCodeLogsInAndOpensBusinessHome() {
        askCode();
        // Once a code has been requested, the request button stays disabled.
        assertFalse(screen.findViewById(R.id.tv_get_verify).isEnabled());
        ((EditText) screen.findViewById(R.id.et_verify)).setText(BackendStandIn.smsCode(MOBILE));
        click(R.id.tv_login);

        assertTrue(AppCache.getInstance().isLogin());
        assertTrue(AppCache.getInstance().isBLogined());
        // The business token holds a non-empty access token after an SMS login, not only the
        // flags.
        assertFalse(BTokenManager.getBTokenInfo().getAccess_token().isEmpty());
        Intent home = shadowOf(screen).getNextStartedActivity();
        assertEquals(BusinessMainActivity.class.getName(), home.getComponent().getClassName());
        // The login screen finishes itself after it starts the business home.
        assertTrue(screen.isFinishing());

        // back on the business home sends the task to the background; the screen stays
        ActivityController<BusinessMainActivity> main = Robolectric.buildActivity(BusinessMainActivity.class, home).setup();
        main.get().onBackPressed();
        assertFalse(main.get().isFinishing());
        // The home activity is taken down explicitly, since onBackPressed left it running.
        main.pause().stop().destroy();
    }

    @Test
    public void refusedCodeShowsTheReasonAndStays() {
        askCode();
        String code = BackendStandIn.smsCode(MOBILE);
        ((EditText) screen.findViewById(R.id.et_verify)).setText(code.equals("000000") ? "111111" : "000000");
        click(R.id.tv_login);

        // The reason for refusal appears as the latest toast; the screen stays open and the
        // business flag stays false.
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
        assertFalse(AppCache.getInstance().isBLogined());
    }
}
