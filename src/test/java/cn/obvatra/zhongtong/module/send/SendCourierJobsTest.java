/*
 * Exercises MyExpressManViewModel and AssignCourierViewModel against AppBackend, then
 * ExpressManDetailActivity and ExpressManListActivity for a courier bound beforehand. Each test
 * signs in a new account, numbered from a static counter as in the courier-choice test. A binding
 * call comes first and the list load after it, so the loaded list reflects the binding. The screen
 * tests bind through the view model first and then build the activities from intents Robolectric
 * records.
 */
package cn.obvatra.zhongtong.module.send;

import backend.AppBackend;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;


import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import com.brivitro.base.common.BaseApplication;
import com.brivitro.base.model.event.EventMessage;
import com.brivitro.loadview.LoadStatus;
import com.brivitro.utils.common.AppCache;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import cn.obvatra.zhongtong.R;
import cn.obvatra.zhongtong.common.constants.SpConstants;
import cn.obvatra.zhongtong.module.send.model.resp.ExpressManResp;
import cn.obvatra.zhongtong.module.send.ui.activity.ExpressManDetailActivity;
import cn.obvatra.zhongtong.module.send.ui.activity.ExpressManListActivity;
import cn.obvatra.zhongtong.module.send.viewmodel.AssignCourierViewModel;
import cn.obvatra.zhongtong.module.send.viewmodel.MyExpressManViewModel;
import kotlin.Unit;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/** The courier jobs (my couriers, the courier for an order) through their view models, and the courier's card shared from its detail screen, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class SendCourierJobsTest {

    private static int user = 0;

    @Before
    public void signIn() throws Exception {
        AppCache.init(RuntimeEnvironment.getApplication());
        AppCache.getInstance().setLogin(true);
        AppBackend.start();
        // A new account per test, "1360000" plus the padded counter, keeps earlier bindings out of
        // each test's list.
        AppBackend.signIn("1360000" + String.format("%04d", ++user));
    }

    @After
    public void tearDown() {
        AppBackend.stop();
    }

    /** A courier bound by the QR of the scan is listed as mine and cached for the home screen. */
    @Test
    public void aCourierBoundByQrIsListedAsMine() {
        MyExpressManViewModel viewModel = AppBackend.attach(new MyExpressManViewModel());
        List<ExpressManResp> bound = new ArrayList<>();

        // The first callback receives a code and message on failure; the second receives the
        // courier once it is bound.
        viewModel.bindMyExpressMan("1", (code, msg) -> Unit.INSTANCE, courier -> {
            bound.add(courier);
            return Unit.INSTANCE;
        });
        // The list is loaded after the bind, so it must already include the new courier.
        viewModel.loadMyExpressManList();

        assertEquals(1, bound.size());
        List<ExpressManResp> mine = viewModel.getExpressMen().getValue();
        assertEquals(1, mine.size());
        assertEquals(bound.get(0).getCode(), mine.get(0).getCode());
        assertEquals(LoadStatus.SUCCESS, viewModel.getLoadStatus().getValue());
        // Besides the LiveData, the courier's code must also land in the list SpConstants keeps.
        assertTrue(SpConstants.getMyExpressManList().contains(bound.get(0).getCode()));
    }

    /** An unknown QR is reported to the user, binds nothing and leaves the list empty. */
    @Test
    public void anUnknownQrIsReportedAndBindsNothing() {
        MyExpressManViewModel viewModel = AppBackend.attach(new MyExpressManViewModel());
        List<String> handedToScreen = new ArrayList<>();
        List<ExpressManResp> bound = new ArrayList<>();

        viewModel.bindMyExpressMan("not-a-courier", (code, msg) -> {
            handedToScreen.add(code);
            return Unit.INSTANCE;
        }, courier -> {
            bound.add(courier);
            return Unit.INSTANCE;
        });
        viewModel.loadMyExpressManList();

        assertTrue(bound.isEmpty());
        // An unknown code does not reach the error callback; the failure shows up only through the
        // message LiveData checked next.
        assertTrue(handedToScreen.isEmpty());
        assertNotNull(viewModel.getMessage().getValue());
        // A failed bind with nothing listed ends in EMPTY and an empty, non-null list.
        assertEquals(LoadStatus.EMPTY, viewModel.getLoadStatus().getValue());
        assertTrue(viewModel.getExpressMen().getValue().isEmpty());
    }

    /** The courier picker lists the couriers bound so far, the one bound from the picker included. */
    @Test
    public void thePickerListsTheBoundCouriers() {
        AssignCourierViewModel viewModel = AppBackend.attach(new AssignCourierViewModel());
        List<ExpressManResp> picked = new ArrayList<>();

        viewModel.bindExpressman("2", msg -> Unit.INSTANCE, courier -> {
            picked.add(courier);
            return Unit.INSTANCE;
        });
        viewModel.loadExpressmen();

        assertEquals(1, picked.size());
        List<ExpressManResp> listed = viewModel.getExpressmen().getValue();
        assertEquals(1, listed.size());
        assertEquals(picked.get(0).getId(), listed.get(0).getId());
        // A freshly bound courier comes back not marked as dimission.
        assertFalse(listed.get(0).isDimission());
        // A null message means neither the bind nor the load reported anything.
        assertNull(viewModel.getMessage().getValue());
    }

    /** 分享 on my courier's detail shares the courier's card picture (the share stand-in then reports WeChat missing). */
    @Test
    public void aCouriersCardIsShared() throws Exception {
        List<ExpressManResp> mine = new ArrayList<>();
        // The courier captured here is passed to the detail screen inside an EventMessage, the
        // same way the cash-on-delivery screen receives its amount.
        AppBackend.attach(new MyExpressManViewModel()).bindMyExpressMan("E330106", (code, msg) -> Unit.INSTANCE, courier -> {
            mine.add(courier);
            return Unit.INSTANCE;
        });
        ExpressManDetailActivity detail = Robolectric.buildActivity(ExpressManDetailActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                ExpressManDetailActivity.class).putExtra("eventMessage", new EventMessage(-1000, mine.get(0), "", "", null))).setup().get();

        detail.findViewById(R.id.ivShare).performClick();
        // Idling lets the work posted by the share tap run before the latest toast is read.
        ShadowLooper.idleMainLooper();

        assertEquals("您还未安装微信客户端", ShadowToast.getTextOfLatestToast());
        // A real HTTP call fetches the card's share URL from the backend. The try-with-resources
        // closes the response, and only the Content-Type header is checked.
        try (Response card = new OkHttpClient().newCall(new Request.Builder().url(mine.get(0).getShareCardUrl()).build()).execute()) {
            assertEquals("image/png", card.header("Content-Type"));
        }
    }

    /** My courier opened from my couriers' list shows its site's address once. */
    @Test
    public void myCouriersDetailShowsTheSiteAddressOnce() {
        AppBackend.attach(new MyExpressManViewModel()).bindMyExpressMan("E330106", (code, msg) -> Unit.INSTANCE, courier -> Unit.INSTANCE);
        ExpressManListActivity list = Robolectric.buildActivity(ExpressManListActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        RecyclerView rows = list.findViewById(R.id.rvList);
        // getChildAt(0) is the first row on screen, which here is the one bound courier; the click
        // starts the detail activity.
        rows.getChildAt(0).performClick();

        // Robolectric only records the started intent, so the detail activity is built by hand
        // from it.
        ExpressManDetailActivity detail = Robolectric.buildActivity(ExpressManDetailActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
        // An exact match: a doubled prefix or a repeated address would fail it.
        assertEquals("网点地址:浙江省杭州市西湖区服务中心", ((TextView) detail.findViewById(R.id.tvSiteAddress)).getText().toString());
    }
}
