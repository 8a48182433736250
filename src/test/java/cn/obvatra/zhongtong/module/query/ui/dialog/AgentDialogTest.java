/*
 * Shows AgentDialog for a pickup agent over a plain FragmentActivity and taps the agent's phone
 * field. It checks that the SelectDialog that follows lists two numbers and that choosing the
 * second starts a dial intent for it. The agent reaches the dialog wrapped in an EventMessage
 * under the eventMessage argument key.
 */
package cn.obvatra.zhongtong.module.query.ui.dialog;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.brivitro.base.common.BaseApplication;
import com.brivitro.base.model.event.EventMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import cn.obvatra.zhongtong.R;
import cn.obvatra.zhongtong.common.ui.dialog.SelectDialog;
import cn.obvatra.zhongtong.module.query.model.resp.OrderDetailsResp;

/** Calling the pickup point of a waybill from its card (the point's number or the courier's). */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class AgentDialogTest {

    @Test
    public void thePhoneTapOffersBothNumbersAndDialsTheChosenOne() {
        FragmentActivity screen = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // Of the strings given, the landline and the mobile are the two numbers the choice must
        // offer.
        OrderDetailsResp.PickAgent agent = new OrderDetailsResp.PickAgent("1234", "文三路驿站", null, "文三路1号",
                "0571-88880000", null, null, "13800000002", "杭州市");
        Bundle args = new Bundle();
        args.putSerializable("eventMessage", new EventMessage(-1000, agent, "", "", null));
        AgentDialog card = new AgentDialog();
        card.setArguments(args);
        card.showInActivity(screen);
        // Idling lets the show transaction commit, so getDialog is non-null below.
        ShadowLooper.idleMainLooper();

        card.getDialog().findViewById(R.id.tvAgentPhone).performClick();
        ShadowLooper.idleMainLooper();

        SelectDialog numbers = null;
        // Keeps the last SelectDialog found. If none was shown, numbers stays null and the next
        // line throws.
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (f instanceof SelectDialog) numbers = (SelectDialog) f;
        }
        RecyclerView list = numbers.getDialog().findViewById(R.id.mRvContent);
        // The dialog's list is measured and laid out by hand so that its rows exist as view
        // holders. Without this, findViewHolderForAdapterPosition returns null.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);
        assertEquals(2, list.getAdapter().getItemCount());
        // Position 1 is the second number, the mobile, which is the one the dial intent must
        // carry.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();

        Intent dial = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // ACTION_DIAL opens the dialer with the number filled in, rather than placing the call.
        assertEquals("tel:13800000002", dial.getDataString());
    }
}
