/*
 * Exercises SendViewModel against AppBackend: placing orders for one or several receivers, loading
 * the price list and recognising an address from free text. Each test signs in a new account
 * numbered from a static counter. The row helper is shared with SendEditOrderJobTest. Every list
 * handed to the view model puts the sender's row first and the receivers after it.
 */
package cn.obvatra.zhongtong.module.send;

import backend.AppBackend;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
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
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import cn.obvatra.zhongtong.module.address.model.AddressInfo;
import cn.obvatra.zhongtong.module.query.model.req.OrderBillReq;
import cn.obvatra.zhongtong.module.query.model.resp.OrderDetailsResp;
import cn.obvatra.zhongtong.module.send.model.MultiSendEntity;
import cn.obvatra.zhongtong.module.send.model.resp.OrderResultResp;
import cn.obvatra.zhongtong.module.send.model.resp.Product;
import cn.obvatra.zhongtong.module.send.viewmodel.SendViewModel;

/** The order jobs (one receiver, several, the price, the address recognition) through SendViewModel, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class SendOrderJobsTest {

    private static int user = 0;

    @Before
    public void signIn() throws Exception {
        AppCache.init(RuntimeEnvironment.getApplication());
        AppCache.getInstance().setLogin(true);
        AppBackend.start();
        // "1350000" plus the padded counter gives each test its own 11-digit account.
        AppBackend.signIn("1350000" + String.format("%04d", ++user));
    }

    @After
    public void tearDown() {
        AppBackend.stop();
    }

    /**
     * Package-private so SendEditOrderJobTest can use it. Only the address info is filled in;
     * goods, weight, note and services stay unset unless the caller sets them.
     */
    static MultiSendEntity row(String name, String phone, String province, String city, String district, String address) {
        AddressInfo info = new AddressInfo();
        info.setContactName(name);
        info.setPhoneNumber(phone);
        info.setProvince(province);
        info.setCity(city);
        info.setDistrict(district);
        info.setAddress(address);
        MultiSendEntity row = new MultiSendEntity();
        row.setAddressInfo(info);
        return row;
    }

    private static MultiSendEntity sender() {
        return row("张三", "13800000001", "浙江省", "杭州市", "西湖区", "文三路1号");
    }

    /** An order for one receiver goes out with the goods, weight and note written on the receiver's row. */
    @Test
    public void anOrderCarriesTheGoodsOfItsRow() {
        SendViewModel viewModel = AppBackend.attach(new SendViewModel());
        MultiSendEntity receiver = row("李四", "13900000002", "上海市", "上海市", "浦东新区", "世纪大道1号");
        receiver.setGoodsType("文件");
        receiver.setWeight(2.5);
        receiver.setToCourier("请轻放");

        // The sender's row comes first in the list, so this receiver is the only one.
        viewModel.createNewOrder(Arrays.asList(sender(), receiver));

        OrderResultResp result = viewModel.getOrderResult().getValue();
        assertEquals(1, result.getOrderInfos().size());
        String orderCode = result.getOrderInfos().get(0).getOrderCode();
        // The order is read back through the API, so the assertions check what was stored, not
        // what the view model kept.
        OrderDetailsResp detail = viewModel.getApiService().searchOrderDetail(new OrderBillReq(null, orderCode)).blockingFirst().getResult();
        assertEquals("文件", detail.getCategory());
        assertEquals(2.5, detail.getWeight(), 0.001);
        assertEquals("请轻放", detail.getMemo());
    }

    /** An order for several receivers makes one order each. */
    @Test
    public void anOrderForSeveralReceiversMakesOneEach() {
        SendViewModel viewModel = AppBackend.attach(new SendViewModel());

        viewModel.createNewOrder(Arrays.asList(sender(),
                row("李四", "13900000002", "上海市", "上海市", "浦东新区", "世纪大道1号"),
                row("王五", "13900000003", "浙江省", "杭州市", "西湖区", "文一路2号")));

        // Three rows give two orders because the first row is the sender.
        assertEquals(2, viewModel.getOrderResult().getValue().getOrderInfos().size());
    }

    /** The price list gives the products with their prices per receiver, which the fee dialog shows. */
    @Test
    public void thePriceListGivesProductsWithPrices() {
        SendViewModel viewModel = AppBackend.attach(new SendViewModel());
        MultiSendEntity receiver = row("李四", "13900000002", "上海市", "上海市", "浦东新区", "世纪大道1号");
        receiver.setWeight(3.0);

        viewModel.loadPriceList(Arrays.asList(sender(), receiver), 180);
        // Idling lets the posted price results reach the products LiveData.
        ShadowLooper.idleMainLooper();

        List<Product> products = viewModel.getProducts().getValue();
        assertFalse(products.isEmpty());
        // One receiver gives one price entry per product.
        assertEquals(1, products.get(0).getPrices().size());
        // A weight of 3.0 must produce a positive additional-weight total.
        assertTrue(products.get(0).getPrices().get(0).getAdditionalWeightTotalPrice() > 0);
    }

    /** Text from the clipboard is recognised as an address for a new receiver. */
    @Test
    public void clipboardTextIsRecognisedAsAnAddress() {
        SendViewModel viewModel = AppBackend.attach(new SendViewModel());

        viewModel.analyseAddressByWord("李四 13900000002 上海市上海市浦东新区世纪大道1号");

        AddressInfo info = viewModel.getRecognizedAddress().getValue();
        assertNotNull(info);
        // Name, phone and address come as one space-separated line; the phone and district must be
        // split out of it.
        assertEquals("13900000002", info.getPhoneNumber());
        assertEquals("浦东新区", info.getDistrict());
    }
}
