package cn.obvatra.zhongtong.module.send;

import backend.AppBackend;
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

import java.util.Arrays;

import cn.obvatra.zhongtong.module.address.model.AddressInfo;
import cn.obvatra.zhongtong.module.query.model.EditOrderEntity;
import cn.obvatra.zhongtong.module.query.model.req.OrderBillReq;
import cn.obvatra.zhongtong.module.query.model.resp.OrderDetailsResp;
import cn.obvatra.zhongtong.module.send.model.MultiSendEntity;
import cn.obvatra.zhongtong.module.send.model.resp.SitePickUpTime;
import cn.obvatra.zhongtong.module.send.viewmodel.EditOrderViewModel;
import cn.obvatra.zhongtong.module.send.viewmodel.SendViewModel;

/** J11 of issue #8: editing a placed order through EditOrderViewModel, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class SendEditOrderJobTest {

    @Before
    public void signIn() throws Exception {
        AppCache.init(RuntimeEnvironment.getApplication());
        AppCache.getInstance().setLogin(true);
        AppBackend.start();
        AppBackend.signIn("13700000011");
    }

    @After
    public void tearDown() {
        AppBackend.stop();
    }

    /** J11: a new pick-up window picked from the sender's slots is stored on the order. */
    @Test
    public void aNewPickUpWindowIsStoredOnTheOrder() {
        MultiSendEntity sender = SendOrderJobsTest.row("张三", "13800000001", "浙江省", "杭州市", "西湖区", "文三路1号");
        MultiSendEntity receiver = SendOrderJobsTest.row("李四", "13900000002", "上海市", "上海市", "浦东新区", "世纪大道1号");
        SendViewModel send = AppBackend.attach(new SendViewModel());
        send.createNewOrder(Arrays.asList(sender, receiver));
        String orderCode = send.getOrderResult().getValue().getOrderInfos().get(0).getOrderCode();

        EditOrderViewModel edit = AppBackend.attach(new EditOrderViewModel());
        edit.initEditOrder(new EditOrderEntity(sender, receiver, orderCode, false, null, null));
        SitePickUpTime slot = edit.getTwoHourInfo().getValue().getSitePickUpTimeList().get(1);
        edit.updateParcelDate(slot.getEndTimestamp(), orderCode, slot.getStartTimestamp());

        assertTrue(edit.getParcelDateUpdated().getValue());
        OrderDetailsResp detail = edit.getApiService().searchOrderDetail(new OrderBillReq(null, orderCode)).blockingFirst().getResult();
        assertEquals(slot.getStartTimestamp() / 1000, detail.getStartDate() / 1000);
        assertEquals(slot.getEndTimestamp() / 1000, detail.getEndDate() / 1000);
    }
}
