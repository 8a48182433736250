/*
 * Checks the my tab of MainActivity in three cases: signed in, showing its grade and privileges;
 * signed in, going through the real-name form and SMS code; and signed out. Signing in goes
 * through AppBackend.legacySignIn and MyApplication.loginSuccessInfo before MainActivity is built,
 * so the tab already sees the login when it is created. After showMy the tab is found by fragment
 * tag 2, and its menu is driven through onItemClick by position.
 */
package cn.obvatra.zhongtong.activity.myzto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import backend.AppBackend;
import backend.BackendStandIn;
import cn.obvatra.zhongtong.MyApplication;
import cn.obvatra.zhongtong.R;
import cn.obvatra.zhongtong.activity.MainActivity;
import cn.obvatra.zhongtong.activity.myzto.login.LoginActivity;
import cn.obvatra.zhongtong.activity.myzto.user.MyIdentityActivity;
import cn.obvatra.zhongtong.activity.myzto.user.PrivilegeActivity;
import cn.obvatra.zhongtong.bean.LoginBean;
import cn.obvatra.zhongtong.common.constants.SpConstants;
import cn.obvatra.zhongtong.common.ui.activity.RealNameActivity;
import cn.obvatra.zhongtong.common.ui.activity.VerificationCodeActivity;

/** The "my" tab: signed out it shows the login header and its menu sends the user to the login first; signed in it shows the grade and 我的赋码 leads to the real-name form. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class)
public class MyFragmentTest {

    /** Up before the app, whose legacy start fetches the remote config. */
    @BeforeClass
    public static void startBackend() throws Exception {
        AppBackend.start();
    }

    @Before
    public void setUp() throws Exception {
        // tearDown stops the backend after every test, so it is started again before each one.
        AppBackend.start();
    }

    @After
    public void tearDown() {
        AppBackend.stop();
    }

    /** Signed in, the tab shows the grade the experience value reached, and 会员特权 opens the privileges with its level pictures. */
    @Test
    public void signedInTabShowsTheGradeAndOpensThePrivileges() throws Exception {
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        // Each test signs in its own mobile so that its account state starts fresh.
        app.loginSuccessInfo(new LoginBean(AppBackend.legacySignIn("13900000321"), "13900000321"));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.showMy(null);
        MyFragment my = (MyFragment) main.getSupportFragmentManager().findFragmentByTag("2");
        View progress = my.loginedGroup.findViewById(R.id.experiencePb);
        // The progress bar becoming visible is taken as the sign that the grade reply has been
        // applied to the header.
        AppBackend.waitFor(() -> progress.getVisibility() == View.VISIBLE);
        // A newly signed-in mobile is expected to read 0/99.
        assertEquals("0/99", ((TextView) my.loginedGroup.findViewById(R.id.experienceProgressTV)).getText().toString());

        my.getView().findViewById(R.id.privilegeLayout).performClick();
        Intent privilege = shadowOf(main).getNextStartedActivity();
        PrivilegeActivity screen = Robolectric.buildActivity(PrivilegeActivity.class, privilege).setup().get();
        // The shadow's getCreatedFromResId tells which drawable resource each image was made from,
        // so the check does not depend on how the picture renders.
        assertEquals(R.drawable.v1_circle, shadowOf(((ImageView) screen.findViewById(R.id.levelSmallSdv)).getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.v2_circle, shadowOf(((ImageView) screen.findViewById(R.id.levelLargeSdv)).getDrawable()).getCreatedFromResId());
    }

    /**
     * 我的赋码 → 实名认证 opens the current real-name form: a wrong ID number is refused, a valid form goes on to the SMS code
     * screen, where a wrong code is refused and the right one completes the real name; 我的赋码 then shows the check under way.
     */
    @Test
    public void realNameFromTheIdentityCodeRefusesAWrongFormAndTakesAValidOne() throws Exception {
        // the phone and ID number rules come with the remote config the legacy start fetches
        AppBackend.waitFor(() -> !SpConstants.getApolloConfig().isEmpty());
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        app.loginSuccessInfo(new LoginBean(AppBackend.legacySignIn("13900000322"), "13900000322"));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.showMy(null);
        MyFragment my = (MyFragment) main.getSupportFragmentManager().findFragmentByTag("2");
        // Position 5 is 我的赋码. The identity screen starts only after a server reply, hence the
        // wait.
        my.onItemClick(null, 5);
        AppBackend.waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        MyIdentityActivity identity = Robolectric.buildActivity(MyIdentityActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        identity.findViewById(R.id.right).performClick();
        // The form is started for a result, which is why it is read through
        // getNextStartedActivityForResult.
        RealNameActivity form = Robolectric.buildActivity(RealNameActivity.class, shadowOf(identity).getNextStartedActivityForResult().intent).setup().get();

        ((EditText) form.findViewById(R.id.etName)).setText("张三");
        ((EditText) form.findViewById(R.id.etPhone)).setText("13900000322");
        ((EditText) form.findViewById(R.id.etNumber)).setText("33010619900101");
        ((TextView) form.findViewById(R.id.tvCity)).setText("浙江省杭州市西湖区");
        ((EditText) form.findViewById(R.id.etAddress)).setText("文三路一号");
        // The 14-digit ID number fails the format rule from the remote config, so the form raises
        // this toast and starts nothing.
        form.findViewById(R.id.btnConfirm).performClick();
        assertEquals("证件号格式不正确", ShadowToast.getTextOfLatestToast());

        ((EditText) form.findViewById(R.id.etNumber)).setText("330106199001011234");
        // With the 18-character number the form passes its checks and starts the code screen for a
        // result; idling lets that start happen.
        form.findViewById(R.id.btnConfirm).performClick();
        ShadowLooper.idleMainLooper();
        Intent next = shadowOf(form).getNextStartedActivityForResult().intent;
        assertEquals(VerificationCodeActivity.class.getName(), next.getComponent().getClassName());

        // the code screen sends the code to the form's mobile as it opens
        VerificationCodeActivity codeScreen = Robolectric.buildActivity(VerificationCodeActivity.class, next).setup().get();
        ShadowLooper.idleMainLooper();
        // The code is read back from the backend for this form's mobile only after the screen has
        // opened and sent it.
        String code = BackendStandIn.smsCode("13900000322");
        ((EditText) codeScreen.findViewById(R.id.etCode)).setText(code + "0");
        // Appending a digit makes the code wrong; the screen must raise a toast and stay open.
        codeScreen.findViewById(R.id.btnConfirm).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(codeScreen.isFinishing());
        ((EditText) codeScreen.findViewById(R.id.etCode)).setText(code);
        codeScreen.findViewById(R.id.btnConfirm).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(Activity.RESULT_OK, shadowOf(codeScreen).getResultCode());
        // Robolectric does not pass results between activities it has built, so the code screen's
        // RESULT_OK is handed to the form by hand. The form then completes the real name and
        // raises 实名认证成功.
        shadowOf(form).receiveResult(next, Activity.RESULT_OK, null);
        ShadowLooper.idleMainLooper();
        assertEquals("实名认证成功", ShadowToast.getTextOfLatestToast());

        // the started screens are kept in one list, which still holds the code screen
        shadowOf(main).clearNextStartedActivities();
        // The identity screen is opened again so its hint reflects the real-name state after the
        // submission.
        my.onItemClick(null, 5);
        AppBackend.waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        identity = Robolectric.buildActivity(MyIdentityActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        assertEquals(identity.getString(R.string.real_name_status_check), ((TextView) identity.findViewById(R.id.qr_identity_hint)).getText().toString());
    }

    @Test
    public void signedOutTabAsksForLoginBeforeTheAddressBook() {
        // No login is made here, and Robolectric builds a fresh application for each test, so the
        // tab starts signed out.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.showMy(null);
        MyFragment my = (MyFragment) main.getSupportFragmentManager().findFragmentByTag("2");

        assertEquals(View.VISIBLE, my.unloginGroup.getVisibility());
        assertEquals(View.GONE, my.loginedGroup.getVisibility());

        // Position 1 is the address book entry. Signed out, it must start LoginActivity instead.
        my.onItemClick(null, 1);
        assertEquals(LoginActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
