/*
 * Checks that the verification page passes the verifyId from its bridge to the callback given to
 * startVerify, and does so once. The callback is registered before the page is built, so
 * startVerify must keep it where the later-built activity can reach it. The results list records
 * every callback call in order, so a cancel after the success would show up as a second entry.
 */
package cn.obvatra.businesses.verify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.brivitro.base.common.BaseApplication;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** Job: pass the graphic verification before a business SMS code; the page hands its verifyId back once. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class VerifyWebViewActivityTest {

    @Test
    public void handsTheVerifyIdBackAndDoesNotCancelAfterwards() {
        List<String> results = new ArrayList<>();
        // The caller activity is only the context startVerify is given; nothing else is asserted
        // on it.
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        VerifyWebViewActivity.startVerify(caller, new VerifyCallback() {
            @Override
            public void onSuccess(String verifyId) {
                results.add("success " + verifyId);
            }

            @Override
            public void onCancel() {
                results.add("cancel");
            }
        });

        ActivityController<VerifyWebViewActivity> page = Robolectric.buildActivity(VerifyWebViewActivity.class).setup();
        VerifyWebViewActivity activity = page.get();
        // VerifyBridge is an inner class, so it needs the built activity as its enclosing
        // instance. The JSON payload carries verifyId v-123, and the call alone must finish the
        // page.
        activity.new VerifyBridge().onVerifySuccess("{\"verifyId\":\"v-123\"}");
        assertTrue(activity.isFinishing());
        // Pausing, stopping and destroying the page after the success is the path that could fire
        // onCancel, so the list must still hold only the success entry.
        page.pause().stop().destroy();

        List<String> expected = new ArrayList<>();
        expected.add("success v-123");
        assertEquals(expected, results);
    }
}
