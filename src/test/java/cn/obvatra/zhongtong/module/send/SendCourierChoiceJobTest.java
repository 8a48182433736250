/*
 * Binds a courier for a freshly signed-in user through AssignCourierViewModel, then opens either
 * ChooseExpressmanDialog on AppBackend.Screen or AssignExpressmanActivity and checks the rows they
 * list and what a tap hands back. Each test signs in with a new number, so no two tests in this
 * class share an account. The binding is made before the screens are built, and the main looper is
 * idled after building so the list loading finishes before the rows are read. The user with no
 * binding gets the message view and only the scan row.
 */
package cn.obvatra.zhongtong.module.send;

import backend.AppBackend;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brivitro.base.common.BaseApplication;
import com.brivitro.utils.common.AppCache;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import cn.obvatra.zhongtong.R;
import cn.obvatra.zhongtong.module.send.model.AssignExpressman;
import cn.obvatra.zhongtong.module.send.model.AssignExpressmanAdd;
import cn.obvatra.zhongtong.module.send.model.AssignExpressmanMultiItem;
import cn.obvatra.zhongtong.module.send.model.AssignExpressmanNONE;
import cn.obvatra.zhongtong.module.send.model.resp.ExpressManResp;
import cn.obvatra.zhongtong.module.send.ui.activity.AssignExpressmanActivity;
import cn.obvatra.zhongtong.module.send.ui.dialog.ChooseExpressmanDialog;
import cn.obvatra.zhongtong.module.send.viewmodel.AssignCourierViewModel;
import kotlin.Unit;

/** The courier choice through AssignExpressmanActivity and ChooseExpressmanDialog, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class SendCourierChoiceJobTest {

    /**
     * The counter is static because JUnit makes a new instance for each test; an instance field
     * would start at 0 every time.
     */
    private static int user = 0;

    @Before
    public void signIn() throws Exception {
        AppCache.init(RuntimeEnvironment.getApplication());
        AppCache.getInstance().setLogin(true);
        AppBackend.start();
        // The counter is padded to four digits, so the first test signs in with "1370000" plus
        // "0001", an 11-digit number.
        AppBackend.signIn("1370000" + String.format("%04d", ++user));
    }

    @After
    public void tearDown() {
        AppBackend.stop();
    }

    /** The dialog offers "no courier" first, then my couriers, then the scan row; a tap on a courier hands it back and closes. */
    @Test
    public void aTappedCourierIsHandedBack() {
        List<ExpressManResp> bound = new ArrayList<>();
        // The first callback takes an error message and is ignored. The second receives the bound
        // courier, whose id the assertions compare against later.
        AppBackend.attach(new AssignCourierViewModel()).bindExpressman("2", msg -> Unit.INSTANCE, courier -> {
            bound.add(courier);
            return Unit.INSTANCE;
        });
        // The dialog needs a running activity to show in, so this bare host screen is built and
        // set up first.
        AppBackend.Screen host = Robolectric.buildActivity(AppBackend.Screen.class).setup().get();
        ChooseExpressmanDialog dialog = new ChooseExpressmanDialog();
        List<Object> handed = new ArrayList<>();
        dialog.withSubmitBlock(data -> {
            handed.add(data);
            return Unit.INSTANCE;
        });
        dialog.showInActivity(host);
        // Idling runs the queued work that shows the dialog and fills its list before the adapter
        // is read.
        shadowOf(Looper.getMainLooper()).idle();

        List<AssignExpressmanMultiItem> rows = dialog.getAdapter().getData();
        assertEquals(3, rows.size());
        assertTrue(rows.get(0) instanceof AssignExpressmanNONE);
        assertEquals(bound.get(0).getId(), ((AssignExpressman) rows.get(1)).getData().getId());
        assertTrue(rows.get(2) instanceof AssignExpressmanAdd);

        // Without measure and layout the RecyclerView creates no view holders, and
        // findViewHolderForAdapterPosition would return null.
        RecyclerView list = dialog.getDialog().findViewById(R.id.courier_recycle);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        // Position 1 is the courier row, because row 0 is the "no courier" item.
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.background).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, handed.size());
        assertEquals(bound.get(0).getId(), ((ExpressManResp) handed.get(0)).getId());
        // After the tap the dialog has been dismissed, so its fragment no longer holds a Dialog.
        assertNull(dialog.getDialog());
    }

    /** The send screen's courier picker lists my courier, on neither the vacation nor the other-district tip, with the scan row after it; a tap hands the courier back to the send screen. */
    @Test
    public void thePickedCourierGoesBackToTheSendScreen() {
        List<ExpressManResp> bound = new ArrayList<>();
        AppBackend.attach(new AssignCourierViewModel()).bindExpressman("2", msg -> Unit.INSTANCE, courier -> {
            bound.add(courier);
            return Unit.INSTANCE;
        });
        AssignExpressmanActivity screen = Robolectric.buildActivity(AssignExpressmanActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = screen.findViewById(R.id.courier_recycle);
        // Unlike the dialog, this picker has no "no courier" row: only the courier and the scan
        // row, so two items.
        assertEquals(2, list.getAdapter().getItemCount());
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals(View.GONE, row.findViewById(R.id.vacation_tv).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.address_error_tv).getVisibility());

        // No idle follows the click; the result code and intent are checked at once, so the
        // activity sets them within the click itself.
        row.findViewById(R.id.background).performClick();

        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        // This screen hands the courier back under the "EXPRESSMAN" key, not the "eventMessage"
        // key used by other screens.
        ExpressManResp picked = (ExpressManResp) shadowOf(screen).getResultIntent().getSerializableExtra("EXPRESSMAN");
        assertEquals(bound.get(0).getId(), picked.getId());
        assertTrue(screen.isFinishing());
    }

    /** A user with no courier gets the picker's "no courier" message and the row to add one by scanning. */
    @Test
    public void aUserWithNoCourierIsOfferedToAddOne() {
        AssignExpressmanActivity screen = Robolectric.buildActivity(AssignExpressmanActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        TextView message = screen.findViewById(R.id.message);
        assertEquals(View.VISIBLE, message.getVisibility());
        assertEquals(screen.getString(R.string.no_binding_courier), message.getText().toString());
        List<AssignExpressmanMultiItem> rows = screen.getAdapter().getData();
        // With nothing bound, the scan row is the only data row and the message view carries the
        // no-binding text.
        assertEquals(1, rows.size());
        assertTrue(rows.get(0) instanceof AssignExpressmanAdd);
    }
}
