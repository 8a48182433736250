/*
 * Checks the sign-in details screen. The first test feeds SignDetailResultListener a made-up reply
 * with records from yesterday and three days ago and reads the drawable behind each of the three
 * dots. The second signs in from the account tab of MainActivity, then opens the details and the
 * points screens and checks that each lists that one sign-in.
 */
package cn.obvatra.zhongtong.activity.myzto.user;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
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
import org.robolectric.shadows.ShadowLooper;

import backend.AppBackend;
import cn.obvatra.zhongtong.MyApplication;
import cn.obvatra.zhongtong.R;
import cn.obvatra.zhongtong.activity.MainActivity;
import cn.obvatra.zhongtong.bean.LoginBean;
import cn.obvatra.zhongtong.bean.IntergralExperienceBean;
import cn.obvatra.zhongtong.util.DateFormatter;

/** The sign-in details light the dot of each of the last three days that has a sign-in record, and list the sign-ins made. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class)
public class SignInDetailActivityTest {

    @Before
    public void setUp() throws Exception {
        AppBackend.start();
    }

    @After
    public void tearDown() {
        AppBackend.stop();
    }

    @Test
    public void dotsFollowTheRecordsOfTheLastThreeDays() {
        // An empty IntergralExperienceBean under "data" lets the screen start without real points
        // data.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SignInDetailActivity.class)
                .putExtra("data", new IntergralExperienceBean());
        SignInDetailActivity screen = Robolectric.buildActivity(SignInDetailActivity.class, intent).setup().get();

        // Dates are taken relative to today through the app's own DateFormatter, so they match the
        // form the screen compares against on any day.
        String yesterday = DateFormatter.formatDate(DateFormatter.offsetDays(-1));
        String threeDaysAgo = DateFormatter.formatDate(DateFormatter.offsetDays(-3));
        // Two records are fed, yesterday and three days ago, leaving two days ago without a
        // record.
        new SignDetailResultListener(screen).netNoDialogResult(0, "{\"Result\":true,\"Data\":{\"Items\":["
                + "{\"SignTime\":\"" + yesterday + " 08:00:00\"},{\"SignTime\":\"" + threeDaysAgo + " 09:30:00\"}]}}");

        // With those records oneImage and threeImage are lit and twoImage is not, so the three
        // dots follow yesterday, two days ago and three days ago in that order.
        assertEquals(R.drawable.dot_ring_on, dot(screen.oneImage));
        assertEquals(R.drawable.dot_ring_off, dot(screen.twoImage));
        assertEquals(R.drawable.dot_ring_on, dot(screen.threeImage));
    }

    /** Signed in on the account tab, the day's sign-in is listed in the sign-in details and in the points. */
    @Test
    public void signInFromTheTabIsListedInTheDetailsAndThePoints() throws Exception {
        // A number of its own signs in on the backend first, and MyApplication is given that open
        // id before the main screen is built.
        String mobile = "13900000999";
        ((MyApplication) RuntimeEnvironment.getApplication()).loginSuccessInfo(new LoginBean(AppBackend.legacySignIn(mobile), mobile));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Switches to the account tab; idling the main looper lets its views and the signIn label
        // be set up before they are looked up.
        main.showMy(null);
        ShadowLooper.idleMainLooper();
        TextView signIn = main.findViewById(R.id.signInText);
        main.findViewById(R.id.signInLayout).performClick();
        // After a successful sign-in the label changes to 签到明细; the wait ends on that text.
        AppBackend.waitFor(() -> "签到明细".contentEquals(signIn.getText()));
        assertEquals("签到明细", signIn.getText().toString());

        Intent detail = new Intent(RuntimeEnvironment.getApplication(), SignInDetailActivity.class)
                .putExtra("data", new IntergralExperienceBean());
        SignInDetailActivity screen = Robolectric.buildActivity(SignInDetailActivity.class, detail).setup().get();
        // signItems stays null until the list reply arrives.
        AppBackend.waitFor(() -> screen.signItems != null);
        assertEquals(1, screen.recyclerView.getAdapter().getItemCount());
        // The day's single sign-in is listed with 10 points.
        assertEquals(10, screen.signItems.get(0).getTheIntegral());

        IntegralDetailActivity points = Robolectric.buildActivity(IntegralDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), IntegralDetailActivity.class).putExtra("data", "10")).setup().get();
        // The adapter is set only once the points list has loaded.
        AppBackend.waitFor(() -> points.recyclerView.getAdapter() != null);
        assertEquals(1, points.recyclerView.getAdapter().getItemCount());
    }

    /**
     * Returns the resource id the image's drawable was created from, so dots can be compared with
     * R.drawable ids.
     */
    private static int dot(ImageView image) {
        return shadowOf(image.getDrawable()).getCreatedFromResId();
    }
}
