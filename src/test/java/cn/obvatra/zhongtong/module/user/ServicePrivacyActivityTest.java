/*
 * Opens the service-and-privacy activity with the isLogin extra set either way. With false
 * (read-only) the agree button is hidden, and the text carries exactly two clickable spans; the
 * first starts CommonWebActivity with AppUrls.privacyPolicyUrl as its url extra. With true (before
 * a login) a tap on agree finishes the activity with RESULT_OK and an agree extra of true.
 */
package cn.obvatra.zhongtong.module.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import com.brivitro.base.common.BaseApplication;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import cn.obvatra.zhongtong.R;
import cn.obvatra.zhongtong.mvp.view.web.CommonWebActivity;
import com.brivitro.oldbase.AppUrls;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

/** Job: read the service agreement and privacy policy from settings, and agree to them before a login. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class ServicePrivacyActivityTest {

    /**
     * Runs the activity through setup so its views and spanned text exist before a test reads
     * them.
     */
    private static ServicePrivacyActivity open(boolean isLogin) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ServicePrivacyActivity.class)
                .putExtra("isLogin", isLogin);
        return Robolectric.buildActivity(ServicePrivacyActivity.class, intent).setup().get();
    }

    @Test
    public void readOnlyPageOpensThePrivacyPolicy() {
        ServicePrivacyActivity activity = open(false);
        assertEquals(View.GONE, activity.findViewById(R.id.tvAgree).getVisibility());

        TextView text = activity.findViewById(R.id.tvServicePrivacy);
        // Spans are read straight from the Spanned text, and onClick is then called directly, so
        // no laid-out touch position is needed.
        ClickableSpan[] links = ((Spanned) text.getText()).getSpans(0, text.length(), ClickableSpan.class);
        assertEquals(2, links.length);
        // Index 0 is the span whose click leads to the privacy policy, as the URL check below
        // confirms.
        links[0].onClick(text);

        Intent started = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(CommonWebActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(AppUrls.privacyPolicyUrl, started.getStringExtra("url"));
    }

    @Test
    public void agreeingBeforeLoginReturnsTheConsent() {
        ServicePrivacyActivity activity = open(true);
        activity.findViewById(R.id.tvAgree).performClick();

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(activity).getResultCode());
        // The default of false makes a missing agree extra fail the test.
        assertTrue(Shadows.shadowOf(activity).getResultIntent().getBooleanExtra("agree", false));
    }
}
