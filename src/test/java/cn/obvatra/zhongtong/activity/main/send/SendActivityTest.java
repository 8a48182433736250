/*
 * Runs the legacy send flow against AppBackend with a signed-in user. setUp starts the backend,
 * signs a fixed mobile in through legacySignIn and hands the result to
 * MyApplication.loginSuccessInfo. filledSend skips the address screens by feeding sender and
 * receiver straight into onActivityResult. open searches my orders by code and returns the order
 * the detail screen would receive. Orders are placed and then found again by code in freshly built
 * activities, so the only state they share is in the backend and the application.
 */
package cn.obvatra.zhongtong.activity.main.send;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import backend.AppBackend;
import cn.obvatra.zhongtong.MyApplication;
import cn.obvatra.zhongtong.R;
import cn.obvatra.zhongtong.activity.main.my_order.MyOrderActivity;
import cn.obvatra.zhongtong.activity.main.my_order.MyOrderInfoActivity;
import cn.obvatra.zhongtong.bean.AddressesSearchResponse.DataBean.ItemsBean;
import cn.obvatra.zhongtong.bean.LoginBean;
import cn.obvatra.zhongtong.bean.OrderDetailSearchResponse.DataBean.OrderListBean;

/**
 * The legacy send, signed in: with the sender and receiver filled in, their price is shown and the
 * order is placed (the success screen gets its code); my orders then find it not yet collected, and
 * its detail cancels it, and the tab it was on drops it when it refreshes;
 * the send saved its route, which the routes menu lists under 常用路线. The weight buttons price each
 * weight anew.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class)
public class SendActivityTest {

    @Before
    public void setUp() throws Exception {
        AppBackend.start();
        // This mobile owns the orders and routes the first two tests create.
        String mobile = "13900000654";
        ((MyApplication) RuntimeEnvironment.getApplication()).loginSuccessInfo(new LoginBean(AppBackend.legacySignIn(mobile), mobile));
    }

    @After
    public void tearDown() {
        AppBackend.stop();
    }

    @Test
    public void sentOrderIsInMyOrdersAndCanBeCancelled() throws Exception {
        SendActivity send = filledSend();
        TextView price = send.findViewById(R.id.price);
        // The price is fetched asynchronously once both addresses are set; the trailing 元 shows
        // that the answer has been applied.
        AppBackend.waitFor(() -> price.getText().toString().endsWith("元"));
        assertEquals("12元", price.getText().toString());
        send.findViewById(R.id.submit).performClick();
        // peek leaves the intent queued, and getNextStartedActivity then takes it to read the
        // order code.
        AppBackend.waitFor(() -> shadowOf(send).peekNextStartedActivity() != null);
        Intent success = shadowOf(send).getNextStartedActivity();
        assertEquals(SendSucActivity.class.getName(), success.getComponent().getClassName());
        String orderCode = success.getStringExtra("orderCode");

        // Status 0 is the not-yet-collected state the class comment describes.
        OrderListBean order = open(orderCode);
        assertEquals(0, order.getStatus());
        // The detail screen is built straight from the order bean; the send activity serves only
        // as the context for the intent.
        MyOrderInfoActivity detail = Robolectric.buildActivity(MyOrderInfoActivity.class,
                new Intent(send, MyOrderInfoActivity.class).putExtra("data", order)).setup().get();
        detail.findViewById(R.id.submit).performClick();
        AppBackend.waitFor(detail::isFinishing);
        assertEquals("取消成功", ShadowToast.getTextOfLatestToast());
        // The order is looked up again so the status comes fresh from the backend; -1 is the
        // cancelled state.
        assertEquals(-1, open(orderCode).getStatus());

        // The shadow fires the routes options item as if the user had chosen it, and the intent
        // that item starts is used to build MyRoutesActivity.
        shadowOf(send).clickMenuItem(R.id.routes);
        MyRoutesActivity routes = Robolectric.buildActivity(MyRoutesActivity.class, shadowOf(send).getNextStartedActivity()).setup().get();
        AppBackend.waitFor(() -> routes.routes != null);
        assertNotNull(routes.routes);
        // The send saved its sender and receiver pair once, so exactly one route must be listed.
        assertEquals(1, routes.routes.size());
        assertEquals("张三", routes.routes.get(0).getOutContactName());
        assertEquals("李四", routes.routes.get(0).getGetContactName());
    }

    @Test
    public void weightButtonsRecalculateThePrice() throws Exception {
        SendActivity send = filledSend();
        TextView price = send.findViewById(R.id.price);
        AppBackend.waitFor(() -> price.getText().toString().endsWith("元"));
        // No wait follows the clicks, so plus and minus must update the price within the click:
        // 12元 becomes 17元 after one kilo up, then 12元 again after one down.
        send.findViewById(R.id.plus).performClick();
        assertEquals("17元", price.getText().toString());
        send.findViewById(R.id.minus).performClick();
        assertEquals("12元", price.getText().toString());
    }

    @Test
    public void myOrdersTabDropsTheCancelledOrderOnRefresh() throws Exception {
        // Signs in a second mobile in place of setUp's, so the not-collected tab below holds only
        // this test's order and its expected count is 1.
        String mobile = "13900000655";
        ((MyApplication) RuntimeEnvironment.getApplication()).loginSuccessInfo(new LoginBean(AppBackend.legacySignIn(mobile), mobile));
        SendActivity send = filledSend();
        send.findViewById(R.id.submit).performClick();
        AppBackend.waitFor(() -> shadowOf(send).peekNextStartedActivity() != null);
        String orderCode = shadowOf(send).getNextStartedActivity().getStringExtra("orderCode");

        MyOrderActivity orders = Robolectric.buildActivity(MyOrderActivity.class).setup().get();
        // The fragment is found by the tag that a FragmentPagerAdapter gives each page,
        // android:switcher:<pager id>:<position>; position 0 is the not-collected tab.
        RecyclerView notCollected = orders.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.viewpager + ":0").getView().findViewById(R.id.recyclerView);
        AppBackend.waitFor(() -> notCollected.getAdapter().getItemCount() == 1);
        assertEquals(1, notCollected.getAdapter().getItemCount());
        // queryOrder opens the detail for the code after a lookup, so the test waits for the
        // started intent.
        orders.queryOrder(orderCode);
        AppBackend.waitFor(() -> shadowOf(orders).peekNextStartedActivity() != null);
        Intent open = shadowOf(orders).getNextStartedActivity();
        MyOrderInfoActivity detail = Robolectric.buildActivity(MyOrderInfoActivity.class, open).setup().get();
        detail.findViewById(R.id.submit).performClick();
        AppBackend.waitFor(detail::isFinishing);
        // The result is handed back to MyOrderActivity for the detail intent by hand. That
        // RESULT_OK is what makes the tab refresh, after which it must drop the cancelled order.
        shadowOf(orders).receiveResult(open, Activity.RESULT_OK, null);
        AppBackend.waitFor(() -> notCollected.getAdapter().getItemCount() == 0);
        assertEquals(0, notCollected.getAdapter().getItemCount());
    }

    /** The legacy send with the sender 张三 (杭州) and the receiver 李四 (上海) picked from the address book. */
    private static SendActivity filledSend() {
        SendActivity send = Robolectric.buildActivity(SendActivity.class).setup().get();
        // The addresses arrive under the data extra with the request codes the send screen uses
        // for its sender and receiver pickers, as if the address screens had returned them.
        send.onActivityResult(SendActivity.REQUEST_SENDER, Activity.RESULT_OK,
                new Intent().putExtra("data", address("张三", "13800000001", "浙江", "杭州", "西湖", "文三路1号")));
        send.onActivityResult(SendActivity.REQUEST_RECEIVER, Activity.RESULT_OK,
                new Intent().putExtra("data", address("李四", "13800000002", "上海", "上海", "浦东新区", "世纪大道1号")));
        return send;
    }

    /** My orders looks the order up by its code and opens its detail; returns the order handed to it. */
    private static OrderListBean open(String orderCode) throws InterruptedException {
        // A new MyOrderActivity is built on every call, so the order it finds is whatever the
        // backend holds at that moment.
        MyOrderActivity orders = Robolectric.buildActivity(MyOrderActivity.class).setup().get();
        orders.queryOrder(orderCode);
        AppBackend.waitFor(() -> shadowOf(orders).peekNextStartedActivity() != null);
        // This is the bean that the detail screen would be opened with.
        return (OrderListBean) shadowOf(orders).getNextStartedActivity().getSerializableExtra("data");
    }

    /**
     * Builds the address bean in the shape the address editor returns, with only the fields the
     * send screen needs for pricing and placing.
     */
    private static ItemsBean address(String name, String mobile, String province, String city, String district, String detail) {
        ItemsBean address = new ItemsBean();
        address.setContactName(name);
        address.setMobile(mobile);
        address.setProvince(province);
        address.setCity(city);
        address.setDistrict(district);
        address.setAddress(detail);
        return address;
    }
}
