/*
 * Opens DaishouhuokuanActivity under Robolectric, with or without an earlier amount, and drives
 * its amount field, agreement box and sure and cancel buttons. Each test reads the outcome from
 * the activity's shadow: the result code, the result intent's "eventMessage" extra and whether the
 * screen is finishing. No backend runs here; only AppCache is initialised before each test.
 */
package cn.obvatra.zhongtong.module.send;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;

import com.brivitro.base.common.BaseApplication;
import com.brivitro.base.model.event.EventMessage;
import com.brivitro.utils.common.AppCache;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import cn.obvatra.zhongtong.R;
import cn.obvatra.zhongtong.module.send.ui.activity.DaishouhuokuanActivity;

/** The cash-on-delivery amount through DaishouhuokuanActivity. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class SendCashOnDeliveryJobTest {

    @Before
    public void setUp() {
        AppCache.init(RuntimeEnvironment.getApplication());
    }

    /**
     * Builds a fresh screen for each test, with setup() taking it through create, start and
     * resume. A null amount leaves the extra out so the field starts blank. Otherwise the amount
     * rides as the event of an EventMessage with code -1000, under the same "eventMessage" key the
     * screen uses for its result.
     */
    private static DaishouhuokuanActivity open(Double amount) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DaishouhuokuanActivity.class);
        if (amount != null) {
            intent.putExtra("eventMessage", new EventMessage(-1000, amount, "", "", null));
        }
        return Robolectric.buildActivity(DaishouhuokuanActivity.class, intent).setup().get();
    }

    /** An amount goes back only once the agreement is ticked; an amount out of 1-10000 goes nowhere. */
    @Test
    public void anAgreedAmountGoesBack() {
        DaishouhuokuanActivity screen = open(null);
        EditText amount = screen.findViewById(R.id.dsje_et);
        amount.setText("0.5");
        ((CheckBox) screen.findViewById(R.id.cbAgreement)).setChecked(true);
        screen.findViewById(R.id.sure_tv).performClick();
        // 0.5 is under the lower bound of 1, so the tap sets no result intent at all, not an empty
        // one.
        assertNull(shadowOf(screen).getResultIntent());

        // The agreement stays ticked from the first attempt, so only the amount differs on this
        // second tap.
        amount.setText("12.5");
        screen.findViewById(R.id.sure_tv).performClick();

        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        EventMessage result = (EventMessage) shadowOf(screen).getResultIntent().getSerializableExtra("eventMessage");
        // On a confirm the event comes back as the text "12.5", a String. On a withdrawal it comes
        // back as a Double, so a caller has to handle both types.
        assertEquals("12.5", result.getEvent());
        assertTrue(screen.isFinishing());
    }

    /** Edits inside the amount keep one decimal: a second decimal or a second point is refused, a typed digit replaces the selection. */
    @Test
    public void anEditedAmountKeepsOneDecimal() {
        EditText amount = open(null).findViewById(R.id.dsje_et);
        amount.setText("12.5");
        // Trace on "12.5": inserting "3" at index 3 would make "12.35", a second decimal, so it is
        // refused. Inserting "1.2" at 0 would add a second point, so that is refused too.
        // Replacing index 1 to 2, the "2", with "3" gives "13.5".
        amount.getText().insert(3, "3");
        amount.getText().insert(0, "1.2");
        amount.getText().replace(1, 2, "3");

        assertEquals("13.5", amount.getText().toString());
    }

    /** An amount set before is shown and can be withdrawn, which hands back 0. */
    @Test
    public void anAmountSetBeforeCanBeWithdrawn() {
        DaishouhuokuanActivity screen = open(5.0);
        // The Double 5.0 is shown in its Java string form, "5.0", not as "5".
        assertEquals("5.0", ((EditText) screen.findViewById(R.id.dsje_et)).getText().toString());

        screen.findViewById(R.id.cancel_tv).performClick();

        EventMessage result = (EventMessage) shadowOf(screen).getResultIntent().getSerializableExtra("eventMessage");
        // The cast holds because a withdrawal hands back a Double 0, not text.
        assertEquals(0.0, (Double) result.getEvent(), 0.0);
        assertTrue(screen.isFinishing());
    }
}
