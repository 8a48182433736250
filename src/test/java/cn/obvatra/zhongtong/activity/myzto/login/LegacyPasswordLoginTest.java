/*
 * Checks the account-and-password, SMS-code and WeChat sign-in flows on the login screen against a
 * running AppBackend. Each test builds LoginActivity through Robolectric, fills a form, clicks its
 * login button and waits on AppBackend.waitFor until a toast shows or the screen finishes. It then
 * reads the outcome from MyApplication and the activity's result code. Codes and accounts come
 * from AppBackend's legacy calls, so AppBackend.start must run before any of them.
 */
package cn.obvatra.zhongtong.activity.myzto.login;

import android.app.Activity;
import android.content.Intent;

import backend.AppBackend;
import cn.obvatra.zhongtong.MyApplication;
import cn.obvatra.zhongtong.R;

import com.umeng.socialize.bean.SHARE_MEDIA;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The legacy sign-in: account and password on the login screen, against the user centre's
 * stand-in. A wrong password keeps the screen with the server's message; the right one signs the
 * user in (MyApplication holds the open id) and closes the screen with RESULT_OK. The same for the
 * SMS code, and a third-party account once bound to a phone.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class, sdk = 35)
public class LegacyPasswordLoginTest {
    /**
     * Used only by passwordLogin; the SMS and bind tests use their own numbers so their accounts
     * stay apart.
     */
    private static final String MOBILE = "13900000123";

    @Before
    public void setUp() throws Exception {
        // Every legacy call, SMS code and waitFor below needs the backend started first; tearDown
        // stops it so the next test starts fresh.
        AppBackend.start();
    }

    @After
    public void tearDown() {
        AppBackend.stop();
    }

    @Test
    public void passwordLogin() throws Exception {
        // The account must exist with a password before the form can log in with it; the open id
        // returned here is compared with the one the app keeps.
        String openId = registerWithPassword(MOBILE, "secret1");
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Index 0 of fragments is taken as the account form; if the fragment order changes, this
        // cast fails.
        LoginActivity.FragmentAccount form = (LoginActivity.FragmentAccount) activity.fragments[0];

        form.userInput.setText(MOBILE);
        form.passwordInput.setText("secret2");
        // The wrong password is tried first, so the failure path runs against an existing account
        // rather than an unknown one.
        form.getView().findViewById(R.id.login).performClick();
        // The assertions below run only once some toast has appeared, which lets the login answer
        // arrive first.
        AppBackend.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
        // A failed login must leave the screen open so the user can try again.
        assertFalse(activity.isFinishing());

        // The same form and activity are reused; only the password changes, so success depends on
        // the password alone.
        form.passwordInput.setText("secret1");
        form.getView().findViewById(R.id.login).performClick();
        // A successful login closes the screen, which is why the wait is on isFinishing rather
        // than on a toast.
        AppBackend.waitFor(activity::isFinishing);
        MyApplication app = (MyApplication) activity.getApplication();
        assertTrue(app.isLogined());
        assertEquals(openId, app.getOpenId());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    /** SMS login on the no-account form: a wrong code keeps the screen with the server's message, the right one signs in. */
    @Test
    public void smsLogin() throws Exception {
        // A number of its own keeps this account apart from the one used by passwordLogin.
        String mobile = "13900000124";
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Clicking the no-account radio switches to the SMS form, which is index 1 of fragments.
        activity.noAccountRadio.performClick();
        LoginActivity.FragmentNoAccount form = (LoginActivity.FragmentNoAccount) activity.fragments[1];
        // The code the backend issued for this number under the "Login" purpose; the form must
        // send exactly this value.
        String code = AppBackend.legacySmsCode(mobile, "Login");

        form.mobileInput.setText(mobile);
        // Picks a code that can never equal the real one: if the issued code is "000000" it types
        // "111111", otherwise "000000".
        form.verifyInput.setText(code.equals("000000") ? "111111" : "000000");
        form.getView().findViewById(R.id.login).performClick();
        AppBackend.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());

        form.verifyInput.setText(code);
        form.getView().findViewById(R.id.login).performClick();
        AppBackend.waitFor(activity::isFinishing);
        assertTrue(((MyApplication) activity.getApplication()).isLogined());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    /** A WeChat account not yet bound opens the bind screen; bound to a phone by its code, it signs in directly the next time. */
    @Test
    public void thirdPartyAccountIsBoundThenSignsIn() throws Exception {
        // The map takes the place of the user data a WeChat login hands back; the same map is sent
        // twice, so the second login is for the same uid.
        Map<String, String> wechat = new HashMap<>();
        wechat.put("uid", "wx-4711");
        wechat.put("name", "微信用户");
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Calls the login callback directly, as if WeChat had answered with this map.
        activity.onComplete(SHARE_MEDIA.WEIXIN, 0, wechat);
        // An unbound uid makes the login screen start BindActivity; the wait ends once any
        // activity has been started.
        AppBackend.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent bind = shadowOf(activity).getNextStartedActivity();
        assertEquals(BindActivity.class.getName(), bind.getComponent().getClassName());

        // The bind screen is built from the very intent the login screen sent, so whatever it
        // carries about the WeChat account arrives unchanged.
        BindActivity binding = Robolectric.buildActivity(BindActivity.class, bind).setup().get();
        binding.mobileInput.setText("13900000125");
        // The code is asked for under the "Bind" purpose; a code issued for another purpose is not
        // what this screen sends.
        binding.verifyInput.setText(AppBackend.legacySmsCode("13900000125", "Bind"));
        binding.findViewById(R.id.bind).performClick();
        AppBackend.waitFor(binding::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(binding).getResultCode());

        // A fresh login screen with the same uid must now finish with RESULT_OK without opening
        // the bind screen again.
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        again.onComplete(SHARE_MEDIA.WEIXIN, 0, wechat);
        AppBackend.waitFor(again::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(again).getResultCode());
    }

    /** The user's side: registers by SMS code, then sets a password the same way; returns the open id. */
    private String registerWithPassword(String mobile, String password) throws Exception {
        // Registers through the backend's legacy call with a code issued for "Register" and reads
        // Data.OpenId from the reply; mobile and password go into the JSON unescaped, so they must
        // not contain quotes.
        String openId = AppBackend.legacy("Accout/MobileRegister", "{\"Mobile\":\"" + mobile + "\",\"CheckCode\":\"" + AppBackend.legacySmsCode(mobile, "Register") + "\"}")
                .getAsJsonObject("Data").get("OpenId").getAsString();
        // The password is set through the find-back-password call, with its own code issued for
        // "FindPassword".
        AppBackend.legacy("Accout/MobileFindBackPassword", "{\"Mobile\":\"" + mobile + "\",\"Password\":\"" + password
                + "\",\"CheckCode\":\"" + AppBackend.legacySmsCode(mobile, "FindPassword") + "\"}");
        return openId;
    }
}
