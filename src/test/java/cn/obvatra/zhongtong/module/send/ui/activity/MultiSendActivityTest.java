package cn.obvatra.zhongtong.module.send.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;

import backend.AppBackend;
import cn.obvatra.zhongtong.R;
import cn.obvatra.zhongtong.module.address.model.AddressInfo;
import cn.obvatra.zhongtong.module.send.model.resp.OrderResultResp;
import com.brivitro.base.common.BaseApplication;
import com.brivitro.base.model.event.EventMessage;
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

import java.util.ArrayList;
import java.util.Arrays;

/** Job: send to several receivers from the send screen; each receiver gets its own order. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class MultiSendActivityTest {

    @Before
    public void signIn() throws Exception {
        AppCache.init(RuntimeEnvironment.getApplication());
        AppCache.getInstance().setLogin(true);
        AppBackend.start();
        AppBackend.signIn("13800000061");
        cn.obvatra.zhongtong.app.Config.INSTANCE.refreshRemoteConfig();
    }

    @After
    public void tearDown() {
        AppBackend.stop();
    }

    private static AddressInfo address(String name, String phone, String province, String city, String district, String address) {
        AddressInfo info = new AddressInfo();
        info.setContactName(name);
        info.setPhoneNumber(phone);
        info.setProvince(province);
        info.setCity(city);
        info.setDistrict(district);
        info.setAddress(address);
        return info;
    }

    @Test
    public void twoReceiversGiveTwoOrders() {
        MultiSendActivity screen = Robolectric.buildActivity(MultiSendActivity.class).setup().get();
        screen.onActivityResult(101, Activity.RESULT_OK, new Intent().putExtra("address",
                address("张三", "13800000061", "浙江省", "杭州市", "西湖区", "文三路1号")));
        screen.onActivityResult(102, Activity.RESULT_OK, new Intent().putExtra("address", new ArrayList<>(Arrays.asList(
                address("李四", "13900000062", "上海市", "上海市", "浦东新区", "世纪大道1号"),
                address("王五", "13900000063", "浙江省", "杭州市", "西湖区", "文一路2号")))));
        ShadowLooper.idleMainLooper();

        ((CheckBox) screen.findViewById(R.id.cbAgreement)).setChecked(true);
        screen.findViewById(R.id.btnNext).performClick();
        ShadowLooper.idleMainLooper();

        Intent shown = shadowOf(screen).getNextStartedActivity();
        assertEquals(OrderResultListActivity.class.getName(), shown.getComponent().getClassName());
        OrderResultResp result = (OrderResultResp) ((EventMessage) shown.getSerializableExtra("eventMessage")).getEvent();
        assertEquals(2, result.getOrderInfos().size());
    }
}
