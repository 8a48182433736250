/*
 * Robolectric tests for BusinessServicePopWindow on a bare activity whose content is a single
 * anchor view. One test shows it with showAtParent, checks that the host window is dimmed to alpha
 * 0.5 and that the text is sized from the screen width, then taps tvKnow. The other shows it twice
 * with showBelow, and the second call closes it. Both tests end with the window alpha back at 1.
 */
package cn.obvatra.zhongtong.common.ui.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.view.View;

import cn.obvatra.zhongtong.R;
import com.brivitro.framework.zmas.base.util.DisplayUtil;
import com.brivitro.utils.common.AppCache;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The business-service hint: shown over its anchor with the host dimmed, closed by "know". */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BusinessServicePopWindowTest {

    @Test
    public void knowClosesTheHintAndUndimsTheHost() {
        // Each test initialises AppCache for itself, as there is no shared setUp.
        AppCache.init(RuntimeEnvironment.getApplication());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        View anchor = new View(activity);
        activity.setContentView(anchor);

        BusinessServicePopWindow pop = new BusinessServicePopWindow(activity);
        pop.showAtParent(anchor);
        assertTrue(pop.isShowing());
        assertEquals(0.5f, activity.getWindow().getAttributes().alpha, 0f);
        // The expected width is half the screen width, rounded down by integer division, less 15
        // dp converted by DisplayUtil.dp2px; a 1080 px screen, for example, gives 540 minus that
        // dp value in pixels.
        int screenWidth = activity.getResources().getDisplayMetrics().widthPixels;
        assertEquals(screenWidth / 2 - DisplayUtil.dp2px(activity, 15f),
                pop.getContentView().findViewById(R.id.tvBusinessService).getLayoutParams().width);

        pop.getContentView().findViewById(R.id.tvKnow).performClick();
        assertFalse(pop.isShowing());
        assertEquals(1f, activity.getWindow().getAttributes().alpha, 0f);
    }

    @Test
    public void showingItBelowTheAnchorAgainClosesIt() {
        AppCache.init(RuntimeEnvironment.getApplication());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        View anchor = new View(activity);
        activity.setContentView(anchor);

        BusinessServicePopWindow pop = new BusinessServicePopWindow(activity);
        pop.showBelow(anchor);
        assertTrue(pop.isShowing());
        // A second showBelow while the popup is showing acts as a toggle and dismisses it.
        pop.showBelow(anchor);
        assertFalse(pop.isShowing());
        assertEquals(1f, activity.getWindow().getAttributes().alpha, 0f);
    }
}
