package cn.obvatra.zhongtong.activity.myzto;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import backend.AppBackend;
import cn.obvatra.zhongtong.MyApplication;
import cn.obvatra.zhongtong.activity.MainActivity;
import cn.obvatra.zhongtong.activity.myzto.login.LoginActivity;

/** Signed out, the "my" tab shows the login header, and its menu sends the user to the login first. */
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
