/*
 * Drives AddressBookViewModel without a screen. setUp signs in and creates three addresses through
 * AddressApi, blocking on each so they exist before the test. The test gives the view model a
 * lifecycle provider from the backend and a SenderAddressAdapter, then filters to address type 1.
 * It checks the adapter's data and load status after a full load, after a search that matches one
 * address and after one that matches none. Each call is asserted straight after it, so its request
 * completes before the call returns.
 */
package cn.obvatra.zhongtong.module.address.viewmodel;

import backend.AppBackend;
import static org.junit.Assert.assertEquals;

import android.app.Application;

import app.address.api.AddressApi;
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
        // The first two addresses carry 1 in the argument that setAddressType(1) later filters on,
        // and the third carries 2, so the list below holds two.
        api.createAddress(AppBackend.address("李雷", "13900000001", "人民路1号", 1, false)).blockingFirst();
        api.createAddress(AppBackend.address("韩梅梅", "13900000002", "解放路2号", 1, false)).blockingFirst();
        api.createAddress(AppBackend.address("王五", "13900000003", "中山路3号", 2, false)).blockingFirst();
    }

    @After
    public void stopBackend() {
        AppBackend.stop();
    }

    @Test
    public void listsSearchesAndShowsEmpty() {
        AddressBookViewModel viewModel = new AddressBookViewModel();
        viewModel.setLifecycleProvider(AppBackend.screen());
        SenderAddressAdapter adapter = new SenderAddressAdapter();
        viewModel.setMAdapter(adapter);
        viewModel.getRequest().setAddressType(1);

        viewModel.loadAddressList();
        // Two, not three: the type-2 address is filtered out.
        assertEquals(2, adapter.getData().size());
        assertEquals(LoadStatus.SUCCESS, viewModel.getLoadStatus().getValue());

        viewModel.search("解放路");
        // The search text matches the street of only one of the two type-1 addresses, so one
        // remains.
        assertEquals(1, adapter.getData().size());
        assertEquals("韩梅梅", adapter.getData().get(0).getContactName());

        viewModel.search("不存在的地址");
        assertEquals(0, adapter.getData().size());
        // A search with no match empties the adapter and switches the status to EMPTY instead of
        // SUCCESS.
        assertEquals(LoadStatus.EMPTY, viewModel.getLoadStatus().getValue());
    }
}
