package waybill.type;

import static org.junit.Assert.assertEquals;

import com.google.gson.Gson;

import org.junit.Test;

import cn.obvatra.zhongtong.R;
import cn.obvatra.zhongtong.module.query.model.OrderTypeShowInfo;
import cn.obvatra.zhongtong.module.query.model.resp.OrderDetailsResp;

/** The waybill details show the order's product type (star, VIP or standard) on the map card. */
public class OrderTypeInfoProviderTest {

    private static OrderTypeShowInfo showInfo(int orderProduct, boolean topAddress) {
        OrderDetailsResp resp = new Gson().fromJson("{\"orderProduct\":" + orderProduct + "}", OrderDetailsResp.class);
        return OrderTypeInfoProvider.INSTANCE.createShowInfo(resp, topAddress);
    }

    @Test
    public void aVipOrderShowsTheVipTypeWithItsEndIcon() {
        OrderTypeShowInfo info = showInfo(3, false);

        assertEquals(2, info.getOrderType());
        assertEquals("尊享件", info.getOrderTypeText());
        assertEquals(R.mipmap.bg_order_detail_vip, info.getTopAreaBg());
        assertEquals(R.mipmap.icon_waybill_trail_type_vip_end, info.getOrderTypeIconEnd());
    }

}
