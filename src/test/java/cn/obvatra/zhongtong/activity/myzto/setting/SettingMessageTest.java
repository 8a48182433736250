/*
 * Checks that the push switches on the message settings screen are kept between visits. It reads
 * the first screen's switch states and flips two of them, one through its row and one directly. A
 * second, new instance must then show those two inverted and the third unchanged, so the states
 * can only have come from storage, not from the first instance.
 */
package cn.obvatra.zhongtong.activity.myzto.setting;

import static org.junit.Assert.assertEquals;

import com.zcw.togglebutton.ToggleButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import cn.obvatra.zhongtong.MyApplication;
import cn.obvatra.zhongtong.R;

/** A push switch flipped on the settings screen is kept: the next visit shows it as left. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class)
public class SettingMessageTest {

    @Test
    public void flippedSwitchIsShownAsLeftOnTheNextVisit() {
        // The starting states are read, not assumed, so the test holds whatever was stored before.
        SettingMessage first = Robolectric.buildActivity(SettingMessage.class).setup().get();
        boolean dnd = ((ToggleButton) first.findViewById(R.id.setting_message_dnd)).isToggleOn();
        boolean sign = ((ToggleButton) first.findViewById(R.id.setting_message_sign)).isToggleOn();

        // Clicking row layout5 is expected to flip the do-not-disturb switch; the assertion on dnd
        // below depends on that row mapping.
        first.findViewById(R.id.setting_message_layout5).performClick();
        first.findViewById(R.id.setting_message_sign).performClick();

        // A new activity reads the stored settings afresh; the first instance is not asked again.
        SettingMessage next = Robolectric.buildActivity(SettingMessage.class).setup().get();
        assertEquals(!dnd, ((ToggleButton) next.findViewById(R.id.setting_message_dnd)).isToggleOn());
        assertEquals(!sign, ((ToggleButton) next.findViewById(R.id.setting_message_sign)).isToggleOn());
        // The receive switch was not touched, so it must match the first screen; this shows each
        // click changed only its own switch.
        assertEquals(((ToggleButton) first.findViewById(R.id.setting_message_receive)).isToggleOn(),
                ((ToggleButton) next.findViewById(R.id.setting_message_receive)).isToggleOn());
    }
}
