package cn.obvatra.zhongtong.module.address.viewmodel;

import backend.AppBackend;
import static org.junit.Assert.assertEquals;

import android.app.Application;

import app.address.api.AddressApi;
import cn.obvatra.zhongtong.module.address.model.AddressInfo;
import cn.obvatra.zhongtong.module.address.ui.adapter.SenderAddressAdapter;
import com.brivitro.loadview.LoadStatus;
import com.brivitro.ztohttp.ext.HttpExtKt;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Job: manage the address book (list the sender addresses, search them, an empty search) through AddressBookViewModel. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AddressBookViewModelTest {

    @Before
    public void logInWithAddresses() throws Exception {
        AppBackend.start();
        AppBackend.signIn("13800000003");
        AddressApi api = HttpExtKt.createService(AddressApi.class);
        api.createAddress(address("李雷", "13900000001", "人民路1号", 1)).blockingFirst();
        api.createAddress(address("韩梅梅", "13900000002", "解放路2号", 1)).blockingFirst();
        api.createAddress(address("王五", "13900000003", "中山路3号", 2)).blockingFirst();
    }

    @After
    public void stopBackend() {
        AppBackend.stop();
    }

    private static AddressInfo address(String name, String phone, String detail, int type) {
        AddressInfo info = new AddressInfo();
        info.setContactName(name);
        info.setPhoneNumber(phone);
        info.setProvince("浙江省");
        info.setCity("杭州市");
        info.setDistrict("西湖区");
        info.setAddress(detail);
        info.setAddressType(type);
        return info;
    }

    @Test
    public void listsSearchesAndShowsEmpty() {
        AddressBookViewModel viewModel = new AddressBookViewModel();
        viewModel.setLifecycleProvider(AppBackend.screen());
        SenderAddressAdapter adapter = new SenderAddressAdapter();
        viewModel.setMAdapter(adapter);
        viewModel.getRequest().setAddressType(1);

        viewModel.loadAddressList();
        assertEquals(2, adapter.getData().size());
        assertEquals(LoadStatus.SUCCESS, viewModel.getLoadStatus().getValue());

        viewModel.search("解放路");
        assertEquals(1, adapter.getData().size());
        assertEquals("韩梅梅", adapter.getData().get(0).getContactName());

        viewModel.search("不存在的地址");
        assertEquals(0, adapter.getData().size());
        assertEquals(LoadStatus.EMPTY, viewModel.getLoadStatus().getValue());
    }
}
