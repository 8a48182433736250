/*
 * Types a waybill number into the search activity and fires the keyboard's search action. The test
 * then checks what was opened and what was kept in the search history that BillPresenter reads and
 * clears. The accepted number opens CommonWebActivity with it as the bill extra. A new search
 * activity then lists exactly one history entry. The refused number opens nothing, shows the
 * error-bill toast and leaves the history empty. The history is wiped before each test, so these
 * counts start from zero.
 */
package cn.obvatra.zhongtong.mvp.view.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import cn.obvatra.zhongtong.R;
import cn.obvatra.zhongtong.mvp.presenter.BillPresenter;
import cn.obvatra.zhongtong.mvp.view.web.CommonWebActivity;
import com.brivitro.base.common.BaseApplication;
import com.brivitro.utils.common.AppCache;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * Job: the old waybill search keeps what was searched (a valid waybill opens its tracking page and
 * is offered again next time; an invalid one is refused and not kept).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SearchBillActivityTest {

    /**
     * Twelve digits, which the search accepts; the five-digit "12345" in the other test is
     * refused.
     */
    private static final String WAYBILL = "768123456789";

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        BaseApplication.setContext(app);
        AppCache.init(app);
        AppCache.getInstance().setLogin(false);
        // History outlives activities, so it is wiped here or entries from an earlier test would
        // be counted.
        new BillPresenter().deleteAllSearchHistory();
    }

    private SearchBillActivity search(String text) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchBillActivity.class).putExtra("repeat", true);
        SearchBillActivity activity = Robolectric.buildActivity(SearchBillActivity.class, intent).setup().get();
        EditText bill = activity.findViewById(R.id.et_bill);
        bill.setText(text);
        // onEditorAction with IME_ACTION_SEARCH stands for the keyboard's search key, so the
        // search runs without a button tap.
        bill.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        return activity;
    }

    @Test
    public void searchedWaybillOpensItsTrackingAndIsOfferedAgain() {
        Intent tracking = shadowOf(search(WAYBILL)).getNextStartedActivity();

        assertEquals(CommonWebActivity.class.getName(), tracking.getComponent().getClassName());
        assertEquals(WAYBILL, tracking.getStringExtra("bill"));
        // A fresh activity built without extras shows the stored history; exactly one item means
        // the search was saved once.
        SearchBillActivity again = Robolectric.buildActivity(SearchBillActivity.class).setup().get();
        RecyclerView history = again.findViewById(R.id.recycler);
        assertEquals(1, history.getAdapter().getItemCount());
        assertEquals(WAYBILL, new BillPresenter().getAllSearchHistory().get(0).getTitle());
    }

    @Test
    public void invalidWaybillIsRefusedAndNotKept() {
        SearchBillActivity activity = search("12345");

        // No started intent means the refused number opened nothing.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(activity.getString(R.string.toast_error_bill), ShadowToast.getTextOfLatestToast());
        assertTrue(new BillPresenter().getAllSearchHistory().isEmpty());
    }
}
