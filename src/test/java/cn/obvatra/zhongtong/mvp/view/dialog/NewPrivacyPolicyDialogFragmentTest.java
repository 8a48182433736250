/*
 * Shows NewPrivacyPolicyDialogFragment on a bare FragmentActivity, with an agree listener that
 * only sets a flag. Agreeing must store consent in AppCache, run the listener and leave the host
 * open. Declining must clear any consent already stored, skip the listener and finish the host.
 */
package cn.obvatra.zhongtong.mvp.view.dialog;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import cn.obvatra.zhongtong.R;
import com.brivitro.utils.common.AppCache;

import kotlin.Unit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Job: the first-start privacy consent — agreeing records it and goes on, declining closes the app. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NewPrivacyPolicyDialogFragmentTest {

    private FragmentActivity host;
    private boolean agreed;
    private NewPrivacyPolicyDialogFragment dialog;

    @Before
    public void showDialog() {
        AppCache.init(RuntimeEnvironment.getApplication());
        host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        dialog = new NewPrivacyPolicyDialogFragment();
        // The listener is a Kotlin function type seen from Java, so it must return Unit.INSTANCE.
        dialog.setOnAgreeListener(() -> {
            agreed = true;
            return Unit.INSTANCE;
        });
        dialog.show(host);
        // Idling commits the show transaction, so getDialog() is non-null when the tests look up
        // its buttons.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void agreeingRecordsConsentAndGoesOn() {
        dialog.getDialog().findViewById(R.id.tv_submit).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(AppCache.getInstance().isPrivacyPolicy());
        assertTrue(agreed);
        assertFalse(host.isFinishing());
    }

    @Test
    public void decliningWithdrawsConsentAndClosesTheApp() {
        // Consent is set first so the test shows that declining turns it off, rather than merely
        // leaving it unset.
        AppCache.getInstance().setPrivacyPolicy(true);

        dialog.getDialog().findViewById(R.id.tv_cancel).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(AppCache.getInstance().isPrivacyPolicy());
        assertFalse(agreed);
        // A finishing host is how closing the app shows up here.
        assertTrue(host.isFinishing());
    }
}
