/*
 * Drives WaybillDetailsFirstViewModel against the backend run by AppBackend, for a user signed in
 * before the test. The test places an order, marks its waybill picked up with BackendStandIn.scan,
 * then calls submitOrderBill and refreshOrderDetails in that order before it reads the details
 * LiveData, the trace adapter and the route LiveData. tearDown stops the backend that signIn
 * started.
 */
package cn.obvatra.zhongtong.module.query.viewmodel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.brivitro.base.common.BaseApplication;
import com.brivitro.utils.common.AppCache;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

import backend.AppBackend;
import backend.BackendStandIn;
import cn.obvatra.zhongtong.module.query.model.LocalGisInfo;
import cn.obvatra.zhongtong.module.query.model.WaybillDetailsEntity;
import cn.obvatra.zhongtong.module.query.model.req.OrderBillReq;
import cn.obvatra.zhongtong.module.query.model.resp.WaybillDetailsResp;

/** The sender looks a picked-up parcel up by its waybill number: status, trace, courier and route points. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class WaybillDetailsFirstViewModelTest {

    @Before
    public void signIn() throws Exception {
        // AppCache.init comes before getInstance, because the login flag is set on the cache that
        // init prepares.
        AppCache.init(RuntimeEnvironment.getApplication());
        AppCache.getInstance().setLogin(true);
        AppBackend.start();
        AppBackend.signIn("13710009001");
    }

    @After
    public void tearDown() {
        AppBackend.stop();
    }

    @Test
    public void aPickedUpParcelShowsItsTraceCourierAndRoute() throws Exception {
        // placeOrder hands back several codes; only index 1 is used here, both as the waybill
        // number the scan marks and as the number looked up.
        String[] codes = AppBackend.placeOrder("13900000009");
        // Status 2 is set here so that the bill status and the newest trace entry can later be
        // checked against the same 2.
        BackendStandIn.scan(codes[1], 2, "快递员已收件");
        WaybillDetailsFirstViewModel details = AppBackend.attach(new WaybillDetailsFirstViewModel());

        // The request carries the waybill code and leaves the order-code slot null, so the lookup
        // is by waybill alone; the call must return true before the refresh has anything to load.
        assertTrue(details.submitOrderBill(new OrderBillReq(codes[1], null)));
        details.refreshOrderDetails();

        // The value is read straight after the refresh, so the test relies on the refresh having
        // set it by the time the call returns.
        WaybillDetailsEntity shown = details.getWaybillDetailsLiveData().getValue();
        assertEquals(2, shown.getWaybillStatus().getBillStatus());
        List<WaybillDetailsResp.WaybillTraceDTO> trace = details.getMAdapter().getData();
        // Index 0 is the newest trace entry, the one the scan at the top of the test wrote.
        assertEquals(2, trace.get(0).getWaybillStatus());
        assertTrue(shown.getPostmanEntity().getShow());
        // From the sender's site, through the current node (still there), to the receiver's.
        List<LocalGisInfo> route = details.getGisInfosLiveData().getValue();
        assertEquals(3, route.size());
        // The delta of 0 asks for exactly the same latitude at the first two route points.
        assertEquals(route.get(0).getLatitude(), route.get(1).getLatitude(), 0);
    }
}
