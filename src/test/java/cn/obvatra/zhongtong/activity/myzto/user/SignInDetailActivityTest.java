package cn.obvatra.zhongtong.activity.myzto.user;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ImageView;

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
import cn.obvatra.zhongtong.bean.IntergralExperienceBean;
import cn.obvatra.zhongtong.util.DateFormatter;

/** The sign-in details light the dot of each of the last three days that has a sign-in record. */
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
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SignInDetailActivity.class)
                .putExtra("data", new IntergralExperienceBean());
        SignInDetailActivity screen = Robolectric.buildActivity(SignInDetailActivity.class, intent).setup().get();

        String yesterday = DateFormatter.formatDate(DateFormatter.offsetDays(-1));
        String threeDaysAgo = DateFormatter.formatDate(DateFormatter.offsetDays(-3));
        new SignDetailResultListener(screen).netNoDialogResult(0, "{\"Result\":true,\"Data\":{\"Items\":["
                + "{\"SignTime\":\"" + yesterday + " 08:00:00\"},{\"SignTime\":\"" + threeDaysAgo + " 09:30:00\"}]}}");

        assertEquals(R.drawable.dot_ring_on, dot(screen.oneImage));
        assertEquals(R.drawable.dot_ring_off, dot(screen.twoImage));
        assertEquals(R.drawable.dot_ring_on, dot(screen.threeImage));
    }

    private static int dot(ImageView image) {
        return shadowOf(image.getDrawable()).getCreatedFromResId();
    }
}
