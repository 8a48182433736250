package cn.obvatra.zhongtong.activity.main.waybill;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import cn.obvatra.zhongtong.MyApplication;
import cn.obvatra.zhongtong.R;
import cn.obvatra.zhongtong.activity.MainActivity;
import cn.obvatra.zhongtong.db.HistoryDao;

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

    @Test
    public void historyFollowsTheTypedNumberAndTheSearch() {
        Context context = RuntimeEnvironment.getApplication();
        HistoryDao.getInstance(context).add("75312345678");
        HistoryDao.getInstance(context).add("75398765432");
        HistoryDao.getInstance(context).add("1.3");

        Intent intent = new Intent(context, WayBillSearchActivity.class).putExtra("data", "123");
        WayBillSearchActivity activity = Robolectric.buildActivity(WayBillSearchActivity.class, intent).setup().get();
        ListView list = activity.findViewById(R.id.listview_slip);
        assertEquals(1, list.getAdapter().getCount());

        activity.waybillInput.setText(".");
        assertEquals(1, list.getAdapter().getCount());

        activity.waybillInput.setText("75300000001");
        assertEquals(0, list.getAdapter().getCount());
        activity.waybillInput.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals(1, list.getAdapter().getCount());
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(WayBillInfoActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("75300000001", detail.getStringExtra(WayBillInfoActivity.EXTRA_DATA_KEY));

        activity.waybillInput.setText("");
        assertEquals(4, list.getAdapter().getCount());
    }

    /** Back on the home, a searched waybill that no push message named is shown with no status yet. */
    @Test
    public void searchedWaybillIsShownOnTheHomeWithNoStatusYet() {
        Context context = RuntimeEnvironment.getApplication();
        HistoryDao.getInstance(context).clear();
        Intent intent = new Intent(context, WayBillSearchActivity.class).putExtra("data", "");
        WayBillSearchActivity activity = Robolectric.buildActivity(WayBillSearchActivity.class, intent).setup().get();
        activity.waybillInput.setText("75300000002");
        activity.waybillInput.onEditorAction(EditorInfo.IME_ACTION_SEARCH);

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        ViewPager history = main.findViewById(R.id.viewpager_search_history);
        assertEquals("75300000002", ((TextView) history.findViewById(R.id.value_num)).getText().toString());
        assertEquals("暂无", ((TextView) history.findViewById(R.id.status)).getText().toString());
    }
}
