/*
 * Opens the waybill details screen for bill codes from orders placed against the running backend
 * and checks its header actions. A fresh order offers the urge button. After a pickup scan, rating
 * and the order record are offered. Once the parcel reaches a pickup point, the point can be
 * called and routed to. open passes the bill through the eventMessage extra and idles until the
 * first load is done, and shown returns null when no such dialog exists, for assertNotNull. The
 * map search SDK's privacy flags are set in setUp before any screen is built.
 */
package cn.obvatra.zhongtong.module.query.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import backend.AppBackend;
import backend.BackendStandIn;
import cn.obvatra.zhongtong.R;
import cn.obvatra.zhongtong.common.ui.activity.RoutePlanActivity;
import cn.obvatra.zhongtong.common.ui.dialog.CommonDialog;
import cn.obvatra.zhongtong.common.ui.dialog.SelectBean;
import cn.obvatra.zhongtong.common.ui.dialog.SelectDialog;
import cn.obvatra.zhongtong.module.query.model.req.OrderBillReq;
import com.amap.api.services.core.ServiceSettings;
import com.brivitro.base.common.BaseApplication;
import com.brivitro.base.ext.EventBusHelper;
import com.brivitro.loadview.LoadStatus;
import com.brivitro.utils.common.AppCache;
import com.brivitro.widget.StarBarView;
import com.chad.library.adapter.base.BaseQuickAdapter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** Jobs from the waybill details screen's header: urge the courier, rate the courier, reach the pickup point. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class WaybillDetailsFirstActivityTest {

    @Before
    public void setUp() throws Exception {
        AppCache.init(RuntimeEnvironment.getApplication());
        AppCache.getInstance().setLogin(true);
        // the consent AppInitTask hands the map search SDK once the privacy policy is accepted
        ServiceSettings.updatePrivacyShow(RuntimeEnvironment.getApplication(), true, true);
        // The show flags are set before the agree flag, and both before any screen that may search
        // the map is created.
        ServiceSettings.updatePrivacyAgree(RuntimeEnvironment.getApplication(), true);
        AppBackend.start();
    }

    @After
    public void tearDown() {
        AppBackend.stop();
    }

    private static WaybillDetailsFirstActivity open(String billCode) {
        // EventBusHelper wraps the request the way the screen reads it, with the second
        // OrderBillReq argument left null.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WaybillDetailsFirstActivity.class)
                .putExtra("eventMessage", EventBusHelper.toEventMessage(new OrderBillReq(billCode, null)));
        WaybillDetailsFirstActivity screen = Robolectric.buildActivity(WaybillDetailsFirstActivity.class, intent).setup().get();
        // Idling lets the detail request started during setup finish before a test reads the
        // views.
        ShadowLooper.idleMainLooper();
        return screen;
    }

    private static <T extends Fragment> T shown(FragmentActivity activity, Class<T> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) if (type.isInstance(f)) return type.cast(f);
        return null;
    }

    @Test
    public void aSignedOutLookUpOfAnUnknownNumberShowsTheFailure() {
        // Clearing the flag after setUp makes this lookup signed out. No order exists for the
        // number, so the load ends in FAIL.
        AppCache.getInstance().setLogin(false);
        WaybillDetailsFirstActivity screen = open("780000000000");

        assertEquals(LoadStatus.FAIL, screen.getMViewModel().getLoadStatus().getValue());
    }

    @Test
    public void theSenderUrgesThePickUp() throws Exception {
        AppBackend.signIn("13800000001");
        // Signed in as the sender, the bill is placed but not yet picked up, which is the state in
        // which 催取件 is offered.
        String billCode = AppBackend.placeOrder("13900000021")[1];
        WaybillDetailsFirstActivity screen = open(billCode);

        TextView urge = screen.findViewById(R.id.tvUrge);
        assertTrue(urge.isShown());
        assertEquals("催取件", urge.getText().toString());
        // The tap goes to the icon, not to the text label checked above.
        screen.findViewById(R.id.ivUrge).performClick();
        ShadowLooper.idleMainLooper();

        CommonDialog dialog = shown(screen, CommonDialog.class);
        assertNotNull(dialog);
        // within the pick-up window the courier is not urged yet: the dialog says so and offers a call
        assertEquals("订单在正常时效内，请保持电话畅通，若有问题联系快递员沟通哦～", ((TextView) dialog.getDialog().findViewById(R.id.tvContent)).getText().toString());
    }

    @Test
    public void theSenderRatesTheCourierAndOpensTheOrderRecord() throws Exception {
        AppBackend.signIn("13800000001");
        String billCode = AppBackend.placeOrder("13900000022")[1];
        // A pickup scan moves the bill on, so the urge group is hidden and rating is offered
        // instead.
        BackendStandIn.scan(billCode, 1, "快递员已揽件");
        WaybillDetailsFirstActivity screen = open(billCode);

        TextView detail = screen.findViewById(R.id.tvDetail);
        assertEquals("运单详情", detail.getText().toString());
        detail.performClick();
        // getNextStartedActivity consumes the started intent, so the one read after the rating
        // click is that click's own intent.
        assertEquals(OrderDetailActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertTrue(screen.findViewById(R.id.groupUrge).getVisibility() != View.VISIBLE);
        TextView rate = screen.findViewById(R.id.mTvEvaluation);
        assertTrue(rate.isShown());
        assertEquals("评价", rate.getText().toString());
        rate.performClick();
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(EvaluationPostmanActivity.class.getName(), next.getComponent().getClassName());

        // The started intent is replayed into a real EvaluationPostmanActivity so that the form
        // can be filled in.
        EvaluationPostmanActivity form = Robolectric.buildActivity(EvaluationPostmanActivity.class, next).setup().get();
        ((ViewGroup) form.findViewById(R.id.star_bar)).getChildAt(4).performClick();
        assertEquals(5, ((StarBarView) form.findViewById(R.id.star_bar)).getStar());
        form.findViewById(R.id.commit).performClick();
        ShadowLooper.idleMainLooper();
        // Idling lets the submission finish, so its toast is the latest one.
        assertEquals("评价完成", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theReceiverCallsAndFindsThePickupPoint() throws Exception {
        AppBackend.signIn("13800000001");
        String billCode = AppBackend.placeOrder("13900000023")[1];
        BackendStandIn.scan(billCode, 1, "快递员已揽件");
        // Delivery to a pickup point gives the bill the point's name, phone, address and pickup
        // code, which the call and location buttons use.
        BackendStandIn.deliverToPickupPoint(billCode, "世纪大道驿站", "02158880000", "世纪大道1号底商", "6-2-3001");
        // Signs in again as the receiver, since the call and route actions are checked from the
        // receiver's side.
        AppBackend.signIn("13900000023");
        WaybillDetailsFirstActivity screen = open(billCode);

        screen.findViewById(R.id.mViewPickCodeCall).performClick();
        ShadowLooper.idleMainLooper();
        SelectDialog numbers = shown(screen, SelectDialog.class);
        assertNotNull(numbers);
        List<?> rows = ((BaseQuickAdapter<?, ?>) ((RecyclerView) numbers.getDialog().findViewById(R.id.mRvContent)).getAdapter()).getData();
        // The pickup point's number is the first choice, labelled 代收点.
        assertEquals("代收点 02158880000", ((SelectBean) rows.get(0)).getContent());
        screen.findViewById(R.id.mViewLocation).performClick();
        // The location tap starts the route planner directly, with no dialog in between.
        assertEquals(RoutePlanActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }
}
