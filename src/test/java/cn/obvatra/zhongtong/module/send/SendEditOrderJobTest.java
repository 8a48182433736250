/*
 * Places orders through SendViewModel, then changes them either directly through
 * EditOrderViewModel or through the UI path from ExpressFragment to its SendExpressFragment, the
 * change-order button and EditOrderActivity. Both tests read the stored order back with
 * searchOrderDetail through a view model's API service, independent of any LiveData. Address rows
 * come from SendOrderJobsTest.row, and both tests sign in the same fixed account. The UI test
 * relies on the order appearing in the list's loaded page.
 */
package cn.obvatra.zhongtong.module.send;

import backend.AppBackend;
import backend.BackendStandIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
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
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import cn.obvatra.zhongtong.R;

import cn.obvatra.zhongtong.module.address.model.AddressInfo;
import cn.obvatra.zhongtong.module.query.model.EditOrderEntity;
import cn.obvatra.zhongtong.module.query.model.req.OrderBillReq;
import cn.obvatra.zhongtong.module.query.model.resp.OrderDetailsResp;
import cn.obvatra.zhongtong.module.query.model.resp.SendExpressResp;
import cn.obvatra.zhongtong.module.query.ui.fragment.ExpressFragment;
import cn.obvatra.zhongtong.module.query.ui.fragment.SendExpressFragment;
import cn.obvatra.zhongtong.module.send.model.MultiSendEntity;
import cn.obvatra.zhongtong.module.send.model.resp.SitePickUpTime;
import cn.obvatra.zhongtong.module.send.ui.activity.EditOrderActivity;
import cn.obvatra.zhongtong.module.send.viewmodel.EditOrderViewModel;
import cn.obvatra.zhongtong.module.send.viewmodel.SendViewModel;

/** Editing a placed order through EditOrderViewModel, and from my parcels through EditOrderActivity, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class SendEditOrderJobTest {

    @Before
    public void signIn() throws Exception {
        AppCache.init(RuntimeEnvironment.getApplication());
        AppCache.getInstance().setLogin(true);
        AppBackend.start();
        // Unlike the other classes there is no counter, so both tests here use one account and its
        // list holds every order placed in this class.
        AppBackend.signIn("13700000011");
    }

    @After
    public void tearDown() {
        AppBackend.stop();
    }

    /** A new pick-up window picked from the sender's slots is stored on the order. */
    @Test
    public void aNewPickUpWindowIsStoredOnTheOrder() {
        MultiSendEntity sender = SendOrderJobsTest.row("张三", "13800000001", "浙江省", "杭州市", "西湖区", "文三路1号");
        MultiSendEntity receiver = SendOrderJobsTest.row("李四", "13900000002", "上海市", "上海市", "浦东新区", "世纪大道1号");
        SendViewModel send = AppBackend.attach(new SendViewModel());
        send.createNewOrder(Arrays.asList(sender, receiver));
        // One receiver gives one order info, whose code identifies the order in every later call.
        String orderCode = send.getOrderResult().getValue().getOrderInfos().get(0).getOrderCode();

        EditOrderViewModel edit = AppBackend.attach(new EditOrderViewModel());
        // initEditOrder must run first: it loads the sender's pick-up slots, which the next line
        // reads.
        edit.initEditOrder(new EditOrderEntity(sender, receiver, orderCode, false, null, null));
        // Index 1 takes the second slot, so the backend has to offer at least two.
        SitePickUpTime slot = edit.getTwoHourInfo().getValue().getSitePickUpTimeList().get(1);
        // The end timestamp comes before the order code and the start comes last; swapping them
        // would store a reversed window.
        edit.updateParcelDate(slot.getEndTimestamp(), orderCode, slot.getStartTimestamp());

        assertTrue(edit.getParcelDateUpdated().getValue());
        OrderDetailsResp detail = edit.getApiService().searchOrderDetail(new OrderBillReq(null, orderCode)).blockingFirst().getResult();
        // Dividing by 1000 compares whole seconds. For example, 1234567890999 and 1234567890000
        // both become 1234567890, so a store that drops milliseconds still passes.
        assertEquals(slot.getStartTimestamp() / 1000, detail.getStartDate() / 1000);
        assertEquals(slot.getEndTimestamp() / 1000, detail.getEndDate() / 1000);
    }

    /** An order with a pick-up slot, insured 500 and COD 100 is offered 修改订单 in my parcels, whose EditOrderActivity shows those values and changes its receiver, keeping them; the courier's pick-up gives it its waybill code. */
    @Test
    public void anOrderWithAPickUpSlotIsChangedFromMyParcels() {
        MultiSendEntity sender = SendOrderJobsTest.row("张三", "13800000001", "浙江省", "杭州市", "西湖区", "文三路1号");
        MultiSendEntity receiver = SendOrderJobsTest.row("李四", "13900000002", "上海市", "上海市", "浦东新区", "世纪大道1号");
        // insured 500 (fee 2.5) and COD 100, in fen as the send screen's dialogs hand them on
        receiver.setVasDtos(Arrays.asList(new MultiSendEntity.VasResult(50000.0, "保价", 250.0, "18"),
                new MultiSendEntity.VasResult(10000.0, "代收货款", 0.0, "2")));
        SendViewModel send = AppBackend.attach(new SendViewModel());
        send.loadTwoHourInfo(sender.getAddressInfo());
        // The slots come from the sender's address, and the last one is picked.
        List<SitePickUpTime> slots = send.getTwoHourInfo().getValue().getSitePickUpTimeList();
        // the slot the send screen's pick-up time dialog hands on
        send.getSitePickUpTime().setValue(slots.get(slots.size() - 1));
        send.createNewOrder(Arrays.asList(sender, receiver));
        String orderCode = send.getOrderResult().getValue().getOrderInfos().get(0).getOrderCode();

        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.setTheme(R.style.AppTheme);
        ExpressFragment tab = new ExpressFragment();
        // commitNow attaches the tab synchronously, before the looper is idled.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        // Idling a second of main-looper time lets delayed posts run, including those that attach
        // the child fragments.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        SendExpressFragment sent = null;
        // The child is found by type; if it is missing, sent stays null and the refresh below
        // throws.
        for (Fragment f : tab.getChildFragmentManager().getFragments()) if (f instanceof SendExpressFragment) sent = (SendExpressFragment) f;
        // Rx runs on the calling thread here, so the first page came before the list's differ was set;
        // a refresh (the list's pull) shows it
        sent.getMViewModel().refreshList();
        List<SendExpressResp> rows = sent.getMViewModel().getAdapter().getData();
        RecyclerView list = sent.requireView().findViewById(R.id.mRvContent);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        int position = 0;
        while (!rows.get(position).getOrderCode().equals(orderCode)) position++;
        // Adapter positions count the header views and data indices do not, so the header count is
        // added.
        ViewGroup actions = list.findViewHolderForAdapterPosition(position + sent.getMViewModel().getAdapter().getHeaderLayoutCount())
                .itemView.findViewById(R.id.mFlbFun);
        Button change = null;
        // The button is matched by its change_order label, not by its index among the row's
        // actions.
        for (int i = 0; i < actions.getChildCount(); i++) {
            Button action = actions.getChildAt(i).findViewById(R.id.mBtnFun);
            if (action.getText().toString().equals(host.getString(R.string.change_order))) change = action;
        }
        assertNotNull(change);
        change.performClick();

        EditOrderActivity edit = Robolectric.buildActivity(EditOrderActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        // The fee of 250 fen is shown as 2.50 yuan, and the COD of 10000 fen as 100.00 yuan.
        assertEquals("保价费2.50元", ((TextView) edit.findViewById(R.id.scvInsurance).findViewById(R.id.tvContent)).getText().toString());
        assertEquals("代收货款：100.00元", ((TextView) edit.findViewById(R.id.scvService).findViewById(R.id.tvContent)).getText().toString());
        edit.findViewById(R.id.tvReceiverCity).performClick();
        // Tapping the receiver field starts a picker; its result is fed back by hand as RESULT_OK
        // with the new row's AddressInfo under "address".
        shadowOf(edit).receiveResult(shadowOf(edit).getNextStartedActivity(), Activity.RESULT_OK, new Intent().putExtra("address",
                SendOrderJobsTest.row("王五", "13900000003", "浙江省", "杭州市", "余杭区", "文一路2号").getAddressInfo()));
        edit.findViewById(R.id.btnNext).performClick();
        ShadowLooper.idleMainLooper();

        OrderDetailsResp changed = send.getApiService().searchOrderDetail(new OrderBillReq(null, orderCode)).blockingFirst().getResult();
        assertEquals("王五", changed.getReceiverName());
        assertEquals("余杭区", changed.getReceiverCounty());
        // Before any pick-up the order has no waybill code.
        assertNull(changed.getWaybillCode());
        // Amounts come back in yuan: type 18 must hold 500, from the 50000 fen handed in, and
        // every other type 100, from 10000 fen.
        for (OrderDetailsResp.VasResult v : changed.getVasResults()) assertEquals(v.getType() == 18 ? 500.0 : 100.0, v.getAmount(), 0.001);
        // A scan with status 1 returns the waybill code, which the order must then report.
        String billCode = BackendStandIn.scan(orderCode, 1, "快递员已揽件");
        assertEquals(billCode, send.getApiService().searchOrderDetail(new OrderBillReq(null, orderCode)).blockingFirst().getResult().getWaybillCode());
    }
}
