/*
 * Exercises the waybill query view models and the search screen against a backend that is started
 * and signed in before every test. Each test signs in with its own phone number, so one test's
 * orders and history do not carry into another. Orders placed through AppBackend yield order and
 * bill codes. The view models are attached, driven directly, and their adapters or LiveData
 * checked. Results that arrive later, such as the stored search history, are awaited by sleeping
 * and idling the main looper up to 100 times.
 */
package cn.obvatra.zhongtong.module.query;

import backend.AppBackend;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;


import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import com.brivitro.base.common.BaseApplication;
import com.brivitro.utils.common.AppCache;
import com.chad.library.adapter.base.diff.BrvahAsyncDifferConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import backend.BackendStandIn;
import cn.obvatra.zhongtong.R;
import cn.obvatra.zhongtong.module.query.ui.activity.SearchActivity;
import cn.obvatra.zhongtong.module.query.ui.activity.WaybillDetailsFirstActivity;
import cn.obvatra.zhongtong.module.query.ui.adapter.SearchAdapter;
import cn.obvatra.zhongtong.module.query.model.FunEntity;
import cn.obvatra.zhongtong.module.query.model.SearchChildEntity;
import cn.obvatra.zhongtong.module.query.model.SearchEntity;
import cn.obvatra.zhongtong.module.query.model.resp.SendExpressResp;
import cn.obvatra.zhongtong.module.query.viewmodel.SearchViewModel;
import cn.obvatra.zhongtong.module.query.viewmodel.SendExpressViewModel;
import cn.obvatra.zhongtong.module.query.viewmodel.SetReceiptMethodViewModel;
import kotlin.Unit;

/** The waybill query jobs through their view models, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class QueryJobsTest {

    /**
     * Counts sign-ins across the whole class run because it is static. The 1371000 prefix plus
     * four zero-padded digits gives each test a distinct number: the third test signs in with
     * 13710000003.
     */
    private static int user = 0;

    @Before
    public void signIn() throws Exception {
        AppCache.init(RuntimeEnvironment.getApplication());
        AppCache.getInstance().setLogin(true);
        AppBackend.start();
        AppBackend.signIn("1371000" + String.format("%04d", ++user));
    }

    @After
    public void tearDown() {
        AppBackend.stop();
    }

    /** The sent list as SendExpressFragment sets it up (rows matched by order code), diffed on this thread. */
    private static SendExpressViewModel sentList() {
        // The view model is attached to the running backend before its adapter is wired to a list.
        SendExpressViewModel viewModel = AppBackend.attach(new SendExpressViewModel());
        // A real RecyclerView with a layout manager gives the adapter a view to notify, as the
        // fragment's list would.
        RecyclerView list = new RecyclerView(RuntimeEnvironment.getApplication());
        list.setLayoutManager(new LinearLayoutManager(list.getContext()));
        list.setAdapter(viewModel.getAdapter());
        // Rows count as the same item when their order codes match, and as unchanged when the
        // objects are equal. Both executors run inline, so the diff and its result land on the
        // test thread with no extra waiting.
        viewModel.getAdapter().setDiffConfig(new BrvahAsyncDifferConfig.Builder<>(new DiffUtil.ItemCallback<SendExpressResp>() {
            @Override
            public boolean areItemsTheSame(SendExpressResp oldItem, SendExpressResp newItem) {
                return oldItem.getOrderCode().equals(newItem.getOrderCode());
            }

            @Override
            public boolean areContentsTheSame(SendExpressResp oldItem, SendExpressResp newItem) {
                return oldItem.equals(newItem);
            }
        }).setBackgroundThreadExecutor(Runnable::run).setMainThreadExecutor(Runnable::run).build());
        return viewModel;
    }

    /** The search screen offers the sent and received shortcuts above the (empty) history. */
    @Test
    public void searchOffersTheParcelShortcutsAboveTheHistory() {
        // A bare view model with no backend attached already holds both groups. The shortcuts come
        // first and the history second.
        List<SearchEntity> groups = new SearchViewModel().getAdapter().getData();

        assertEquals(2, groups.size());
        assertEquals("我寄出的", groups.get(0).getData().get(0).getTitle());
        assertEquals("我收到的", groups.get(0).getData().get(1).getTitle());
        assertTrue(groups.get(1).getData().isEmpty());
    }

    /** A looked-up waybill is stored in the search history (Room) and shown at the top of it. */
    @Test
    public void aLookedUpWaybillGoesIntoTheSearchHistory() throws Exception {
        SearchViewModel viewModel = AppBackend.attach(new SearchViewModel());
        // Storing the number in the history completes later, so the history list is polled below.
        viewModel.updateAndQuery("73100000000001");

        List<SearchChildEntity> history = viewModel.getAdapter().getData().get(1).getData();
        // Polls up to 100 times, 50 ms apart, for about five seconds in all, idling the main
        // looper so that updates posted there run. The list reference is taken once, so the loop
        // only ends early if that same list object gets filled.
        for (int i = 0; i < 100 && history.isEmpty(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertEquals("73100000000001", history.get(0).getTitle());
    }

    /** On the screen: a waybill searched for is in the history on a later visit. */
    @Test
    public void theSearchHistoryShowsOnALaterVisit() throws Exception {
        // Fetches the remote config before the first screen.
        // aWaybillNumberIsLookedUpWithTheDefaultRule skips this step and relies on the rule not
        // yet being fetched.
        cn.obvatra.zhongtong.app.Config.INSTANCE.refreshRemoteConfig();
        SearchActivity first = Robolectric.buildActivity(SearchActivity.class).setup().get();
        EditText box = first.findViewById(R.id.mEtContent);
        box.setText("78000000000299");
        // Fires the keyboard's search action as a user would, which is what starts the lookup and
        // the save.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        List<SearchChildEntity> saved = ((SearchAdapter) ((RecyclerView) first.findViewById(R.id.mRvContent)).getAdapter()).getData().get(1).getData();
        for (int i = 0; i < 100 && saved.isEmpty(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }

        // A second, newly built activity must read the history back from storage, which shows the
        // entry outlived the first screen.
        SearchActivity later = Robolectric.buildActivity(SearchActivity.class).setup().get();
        List<SearchChildEntity> history = ((SearchAdapter) ((RecyclerView) later.findViewById(R.id.mRvContent)).getAdapter()).getData().get(1).getData();
        for (int i = 0; i < 100 && history.isEmpty(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertEquals("78000000000299", history.get(0).getTitle());
    }

    /** On the screen: before the gateway's rule is fetched, a plain waybill number opens its details. */
    @Test
    public void aWaybillNumberIsLookedUpWithTheDefaultRule() {
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        EditText box = search.findViewById(R.id.mEtContent);
        box.setText("73100000000002");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);

        // Only the next started activity is checked, so the details screen must be the first
        // activity the search starts.
        assertEquals(WaybillDetailsFirstActivity.class.getName(),
                shadowOf(search).getNextStartedActivity().getComponent().getClassName());
    }

    /** My sent parcels are listed with their status, their actions and a count for the period. */
    @Test
    public void sentParcelsAreListedWithStatusActionsAndCount() throws Exception {
        // placeOrder returns the order code at index 0 and the bill code at index 1, as every test
        // here uses it.
        String orderCode = AppBackend.placeOrder("13900000003")[0];
        SendExpressViewModel viewModel = sentList();

        viewModel.loadPage();
        // Idling runs what loadPage posted to the main thread before the adapter and summary are
        // read.
        ShadowLooper.idleMainLooper();

        List<SendExpressResp> rows = viewModel.getAdapter().getData();
        assertEquals(1, rows.size());
        assertEquals(orderCode, rows.get(0).getOrderCode());
        assertEquals("待取件", rows.get(0).getWaybillDes());
        List<String> actions = new ArrayList<>();
        for (FunEntity entity : rows.get(0).getFunEntity()) actions.add(entity.getName());
        assertTrue(actions.contains("分享"));
        // The summary counts the one order placed above as falling within the period.
        assertEquals("您近一个月寄出的快递共1件", viewModel.getSummaryLiveData().getValue().toString());
    }

    /** Urging delivery of a parcel on its way is accepted. */
    @Test
    public void urgingAParcelOnItsWayIsAccepted() throws Exception {
        String billCode = AppBackend.placeOrder("13900000003")[1];
        // Scanning the bill with the 运输中 description puts the parcel on its way, the state in
        // which urging is expected to be accepted.
        BackendStandIn.scan(billCode, 3, "运输中");
        SendExpressViewModel viewModel = sentList();

        viewModel.urgeDispatch(billCode, "请尽快安排派送");

        // Read right after the call with no idling, so the result state must already be set by the
        // time urgeDispatch returns.
        assertEquals(Integer.valueOf(1), viewModel.getResultState().getValue());
    }

    /** Choosing how to receive a parcel is saved, then the screen goes on. */
    @Test
    public void theReceiveWayIsSaved() throws Exception {
        String[] order = AppBackend.placeOrder("13900000003");
        SetReceiptMethodViewModel viewModel = AppBackend.attach(new SetReceiptMethodViewModel());
        List<String> done = new ArrayList<>();

        // Takes the bill code first and the order code second. The Kotlin callback must return
        // Unit, and collecting into done shows that it ran exactly once.
        viewModel.saveWaybillReceiveWay(order[1], order[0], 20, () -> {
            done.add("saved");
            return Unit.INSTANCE;
        });

        assertEquals(1, done.size());
        // A null message means the save reported no error.
        assertEquals(null, viewModel.getMessage().getValue());
    }
}
