/*
 * Checks the waybill search screen's history list and its search action against HistoryDao, and
 * that a searched bill's latest scan reaches the home screen. The first test seeds three numbers
 * and watches the adapter count follow the input text. The second places an order through
 * AppBackend, records a scan, searches the bill, then builds MainActivity to read its history
 * pager. The backend is started once in BeforeClass, before the application exists, and again
 * inside the second test around its own work.
 */
package cn.obvatra.zhongtong.activity.main.waybill;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import backend.AppBackend;
import backend.BackendStandIn;
import cn.obvatra.zhongtong.MyApplication;
import cn.obvatra.zhongtong.R;
import cn.obvatra.zhongtong.activity.MainActivity;
import cn.obvatra.zhongtong.db.HistoryDao;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/**
 * The waybill search screen lists the saved numbers holding the typed text (taken literally); a
 * search opens the number's detail and puts it into the history.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class, sdk = 35)
public class WayBillSearchActivityTest {

    /** Up before the app, whose legacy start points the current gateway at it. */
    @BeforeClass
    public static void startBackend() throws Exception {
        AppBackend.start();
    }

    @Test
    public void historyFollowsTheTypedNumberAndTheSearch() {
        Context context = RuntimeEnvironment.getApplication();
        // HistoryDao is reached through getInstance with the application context, so the screen
        // built below reads these same entries.
        HistoryDao.getInstance(context).add("75312345678");
        HistoryDao.getInstance(context).add("75398765432");
        // If the typed text were read as a pattern, a lone dot would match every entry; matched
        // literally, it matches only 1.3.
        HistoryDao.getInstance(context).add("1.3");

        // Opening with data 123 fills the input. Only 75312345678 contains 123, so the list starts
        // with one item.
        Intent intent = new Intent(context, WayBillSearchActivity.class).putExtra("data", "123");
        WayBillSearchActivity activity = Robolectric.buildActivity(WayBillSearchActivity.class, intent).setup().get();
        ListView list = activity.findViewById(R.id.listview_slip);
        assertEquals(1, list.getAdapter().getCount());

        // Taken literally, the dot matches only 1.3, so the count stays at one.
        activity.waybillInput.setText(".");
        assertEquals(1, list.getAdapter().getCount());

        // No saved number contains 75300000001, so the list empties.
        activity.waybillInput.setText("75300000001");
        assertEquals(0, list.getAdapter().getCount());
        // The search opens the detail and stores the number in the history. The filter still holds
        // the same text, so the new entry is the one item listed.
        activity.waybillInput.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals(1, list.getAdapter().getCount());
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(WayBillInfoActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("75300000001", detail.getStringExtra(WayBillInfoActivity.EXTRA_DATA_KEY));

        // An empty input lists the whole history: the three seeded numbers plus the one just
        // searched, four in all.
        activity.waybillInput.setText("");
        assertEquals(4, list.getAdapter().getCount());
    }

    /** Back on the home, a searched waybill that the courier network scanned is shown with its latest status. */
    @Test
    public void searchedWaybillIsShownOnTheHomeWithItsLatestStatus() throws Exception {
        AppBackend.start();
        try {
            AppBackend.signIn("13800000091");
            // The order is placed for the signed-in user so that the backend has a bill code it
            // can scan.
            String billCode = AppBackend.placeOrder("13800000092")[1];
            // Records a scan with status 4 and its log text. The home must show status 4 as 派件中
            // and this text as the latest log.
            BackendStandIn.scan(billCode, 4, "快件正在派送中");
            Context context = RuntimeEnvironment.getApplication();
            // Clearing the history makes the searched bill its only entry, so the pager's shown
            // page is this bill.
            HistoryDao.getInstance(context).clear();
            Intent intent = new Intent(context, WayBillSearchActivity.class).putExtra("data", "");
            WayBillSearchActivity activity = Robolectric.buildActivity(WayBillSearchActivity.class, intent).setup().get();
            activity.waybillInput.setText(billCode);
            activity.waybillInput.onEditorAction(EditorInfo.IME_ACTION_SEARCH);

            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            // Idling lets the home finish querying the history bill's status before the pager's
            // views are read.
            ShadowLooper.idleMainLooper();
            ViewPager history = main.findViewById(R.id.viewpager_search_history);
            assertEquals(billCode, ((TextView) history.findViewById(R.id.value_num)).getText().toString());
            assertEquals("派件中", ((TextView) history.findViewById(R.id.status)).getText().toString());
            assertEquals("快件正在派送中", ((TextView) history.findViewById(R.id.value_log)).getText().toString());
        } finally {
            AppBackend.stop();
        }
    }
}
