package cn.obvatra.zhongtong.activity.myzto;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import backend.AppBackend;
import cn.obvatra.zhongtong.MyApplication;
import cn.obvatra.zhongtong.R;
import cn.obvatra.zhongtong.activity.MainActivity;
import cn.obvatra.zhongtong.activity.myzto.login.LoginActivity;
import cn.obvatra.zhongtong.activity.myzto.user.PrivilegeActivity;
import cn.obvatra.zhongtong.bean.LoginBean;

/** The "my" tab: signed out it shows the login header and its menu sends the user to the login first; signed in it shows the grade. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class)
public class MyFragmentTest {

    @Before
    public void setUp() throws Exception {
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
        app.loginSuccessInfo(new LoginBean(AppBackend.legacySignIn("13900000321"), "13900000321"));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.showMy(null);
        MyFragment my = (MyFragment) main.getSupportFragmentManager().findFragmentByTag("2");
        View progress = my.loginedGroup.findViewById(R.id.experiencePb);
        AppBackend.waitFor(() -> progress.getVisibility() == View.VISIBLE);
        assertEquals("0/99", ((TextView) my.loginedGroup.findViewById(R.id.experienceProgressTV)).getText().toString());

        my.getView().findViewById(R.id.privilegeLayout).performClick();
        Intent privilege = shadowOf(main).getNextStartedActivity();
        PrivilegeActivity screen = Robolectric.buildActivity(PrivilegeActivity.class, privilege).setup().get();
        assertEquals(R.drawable.v1_circle, shadowOf(((ImageView) screen.findViewById(R.id.levelSmallSdv)).getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.v2_circle, shadowOf(((ImageView) screen.findViewById(R.id.levelLargeSdv)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void signedOutTabAsksForLoginBeforeTheAddressBook() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.showMy(null);
        MyFragment my = (MyFragment) main.getSupportFragmentManager().findFragmentByTag("2");

        assertEquals(View.VISIBLE, my.unloginGroup.getVisibility());
        assertEquals(View.GONE, my.loginedGroup.getVisibility());

        my.onItemClick(null, 1);
        assertEquals(LoginActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
