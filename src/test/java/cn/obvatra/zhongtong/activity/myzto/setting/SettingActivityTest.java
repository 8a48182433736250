/*
 * Drives two screens from the settings area. One test lays out the settings list, clicks a row by
 * its adapter position and checks which activity it started. The other fills the feedback form,
 * submits it and waits on AppBackend.waitFor for the screen to close.
 */
package cn.obvatra.zhongtong.activity.myzto.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import backend.AppBackend;
import cn.obvatra.zhongtong.MyApplication;
import cn.obvatra.zhongtong.R;
import cn.obvatra.zhongtong.activity.GuideActivity;

/** The settings list: 发现新功能 opens the feature guide; 意见反馈 sends the feedback and closes. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class)
public class SettingActivityTest {

    @Before
    public void setUp() throws Exception {
        // The feedback submit goes through AppBackend, so it is started before each test and
        // stopped after it.
        AppBackend.start();
    }

    @After
    public void tearDown() {
        AppBackend.stop();
    }

    @Test
    public void newFeaturesRowOpensTheGuide() {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        RecyclerView list = settings.findViewById(R.id.recyclerView);
        // RecyclerView creates view holders only for rows it has laid out; measuring and laying it
        // out at 1080 by 4000 makes the rows up to position 6 exist, so the lookup below does not
        // return null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);

        // Position 6 is taken as the new-features row; adding or moving rows above it makes the
        // test click a different row.
        list.findViewHolderForAdapterPosition(6).itemView.performClick();
        assertEquals(GuideActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void feedbackIsSentAndTheScreenCloses() throws Exception {
        SettingOpinion opinion = Robolectric.buildActivity(SettingOpinion.class).setup().get();
        ((EditText) opinion.findViewById(R.id.setting_opinion_edit)).setText("寄件页希望能保存常用地址");
        ((EditText) opinion.findViewById(R.id.setting_opinion_phone)).setText("13900000456");
        // The text and phone are filled in before the click, so the submit has both fields to
        // send.
        opinion.findViewById(R.id.setting_button_submit).performClick();

        // The screen closes only after the submit has been answered, so the toast is checked after
        // this wait.
        AppBackend.waitFor(opinion::isFinishing);
        assertTrue(opinion.isFinishing());
        assertEquals("感谢您的反馈", ShadowToast.getTextOfLatestToast());
    }
}
