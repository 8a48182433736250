/*
 * Checks BWaybillDetailsFirstActivity against the local backend. Setup accepts the map search
 * SDK's privacy terms, signs in, registers the merchant and converts to a business token. The test
 * places an order and adds one scan to its bill. It then opens the screen with the bill code and
 * party extras and checks the header text and the trace records held by the screen's
 * BaseQuickAdapter.
 */
package cn.obvatra.businesses.order.orderdetail;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import backend.AppBackend;
import cn.obvatra.businesses.api.bbus.entity.BWaybillTraceRecordItem;
import com.chad.library.adapter.base.BaseQuickAdapter;
import backend.BackendStandIn;
import cn.obvatra.businesses.api.bbus.repository.BTokenManager;
import cn.obvatra.zhongtong.R;
import cn.obvatra.zhongtong.common.constants.SpConstants;
import com.amap.api.services.core.ServiceSettings;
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

import java.util.List;

/** Job: a business user opens a waybill's detail screen and sees its scans. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class BWaybillDetailsFirstActivityTest {

    @Before
    public void signInAsBusiness() throws Exception {
        AppCache.init(RuntimeEnvironment.getApplication());
        // the consent AppInitTask hands the map search SDK once the privacy policy is accepted
        ServiceSettings.updatePrivacyShow(RuntimeEnvironment.getApplication(), true, true);
        // Both privacy calls are made before any screen is built.
        ServiceSettings.updatePrivacyAgree(RuntimeEnvironment.getApplication(), true);
        AppBackend.start();
        SpConstants.setToken(AppBackend.signIn("13800000051"));
        BackendStandIn.registerMerchant("13800000051", "示例商家", 10);
        new BTokenManager().convertTokenC2B(null, true);
    }

    @After
    public void tearDown() {
        AppBackend.stop();
    }

    @Test
    public void theDetailScreenListsTheWaybillsScans() throws Exception {
        String billCode = AppBackend.placeOrder("13900000052")[1];
        // Adds one trace record with this description to the placed bill.
        BackendStandIn.scan(billCode, 2, "快递员已收件");
        // Only the bill code feeds the header checked below; the sender and receiver extras fill
        // the rest of the intent.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BWaybillDetailsFirstActivity.class)
                .putExtra("billCode", billCode).putExtra("sender", "张三").putExtra("senderCity", "杭州市")
                .putExtra("receiver", "李四").putExtra("receiverCity", "上海市");

        BWaybillDetailsFirstActivity screen = Robolectric.buildActivity(BWaybillDetailsFirstActivity.class, intent).setup().get();
        // Idles so the trace result has reached the adapter before it is read.
        ShadowLooper.idleMainLooper();

        assertEquals("运单号: " + billCode, ((TextView) screen.findViewById(R.id.tvTopWaybillCode)).getText().toString());
        // Records are read from the adapter's data list rather than from rows, so no measure or
        // layout is needed.
        List<?> records = ((BaseQuickAdapter<?, ?>) ((RecyclerView) screen.findViewById(R.id.mRvContent)).getAdapter()).getData();
        assertEquals(2, records.size()); // the order placed, then the scan (newest first)
        assertEquals("快递员已收件", ((BWaybillTraceRecordItem) records.get(0)).getDesc());
    }
}
