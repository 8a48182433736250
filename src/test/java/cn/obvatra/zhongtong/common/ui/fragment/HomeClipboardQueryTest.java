/*
 * Checks that MainActivity, brought back to the foreground with a waybill-shaped number on the
 * clipboard, shows a WaringDialogFragment holding that number. The process lifecycle is started
 * through the startup provider, and the remote config is refreshed before the activity is built.
 * The activity is paused and stopped, the clock is advanced a second, and then the clipboard is
 * set and the activity restarted. This puts the check on the return to the app, not on the first
 * launch.
 */
package cn.obvatra.zhongtong.common.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.startup.InitializationProvider;

import backend.AppBackend;
import cn.obvatra.zhongtong.R;
import cn.obvatra.zhongtong.app.Config;
import cn.obvatra.zhongtong.common.ui.MainActivity;
import cn.obvatra.zhongtong.mvp.view.dialog.WaringDialogFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** Job: back in the app with a waybill number on the clipboard, the home screen offers to look it up. */
@RunWith(RobolectricTestRunner.class)
public class HomeClipboardQueryTest {

    @Before
    public void setUp() throws Exception {
        AppBackend.start();
    }

    @After
    public void tearDown() {
        AppBackend.stop();
    }

    @Test
    public void aCopiedWaybillNumberIsOfferedOnReturnToTheApp() {
        // the platform installs the manifest's providers as the app starts (androidx.startup's, which
        // starts the process lifecycle); Robolectric leaves that to the test
        Robolectric.setupContentProvider(InitializationProvider.class);
        // the waybill rule from the gateway, as the start's remote config keeps it (^78\d{12}$)
        Config.INSTANCE.refreshRemoteConfig();
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        // Lets the first launch's posted work finish, so it does not mix with the return below.
        ShadowLooper.idleMainLooper();

        home.pause().stop();
        // ProcessLifecycleOwner reports the app's stop only after a short delay; advancing the
        // main looper a second lets that run, so the app counts as backgrounded before the
        // clipboard changes.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        // 78 followed by twelve digits, so it matches the rule; ClipData accepts the null label.
        clipboard.setPrimaryClip(ClipData.newPlainText(null, "78000000000199"));
        home.start().resume();
        // Runs the resume's posted work, where the clipboard is read and the prompt shown.
        ShadowLooper.idleMainLooper();

        WaringDialogFragment prompt = null;
        // The prompt is found among the activity's fragments; the last match wins, and no match
        // leaves prompt null, which fails the next assert.
        for (Fragment f : home.get().getSupportFragmentManager().getFragments()) {
            if (f instanceof WaringDialogFragment) prompt = (WaringDialogFragment) f;
        }
        assertNotNull(prompt);
        assertEquals("78000000000199", ((TextView) prompt.getDialog().findViewById(R.id.tv_content)).getText().toString());
    }
}
