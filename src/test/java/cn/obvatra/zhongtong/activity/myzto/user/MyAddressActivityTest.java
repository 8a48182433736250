/*
 * Checks the address book screen and the area picker for a new address. The first test hands a
 * made-up server reply straight to AddressLoadCallback, so no request is made, then types into the
 * search box and checks which entry comes first. The second opens the area picker on
 * AddressAddActivity and picks three levels through AppBackend.pickListed.
 */
package cn.obvatra.zhongtong.activity.myzto.user;

import static org.junit.Assert.assertEquals;

import android.view.View;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import backend.AppBackend;
import cn.obvatra.zhongtong.MyApplication;

/** The address book shows what the server sent, and a typed name brings its address to the top. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class)
public class MyAddressActivityTest {

    @Before
    public void setUp() throws Exception {
        AppBackend.start();
    }

    @After
    public void tearDown() {
        AppBackend.stop();
    }

    @Test
    public void loadedBookIsShownAndSearchBringsTheMatchFirst() {
        MyAddressActivity screen = Robolectric.buildActivity(MyAddressActivity.class).setup().get();
        // Result code 0 and a body with two items, AID 7 and AID 9, are fed to the callback as if
        // the server had answered.
        new AddressLoadCallback(screen).netNoDialogResult(0, "{\"Result\":true,\"Data\":{\"Items\":["
                + "{\"AID\":\"7\",\"ContactName\":\"王五\",\"Mobile\":\"13800000001\",\"Address\":\"人民路1号\",\"AddressBook\":\"0\"},"
                + "{\"AID\":\"9\",\"ContactName\":\"李四\",\"Mobile\":\"13900000002\",\"Address\":\"解放路2号\",\"AddressBook\":\"0\"}]}}");

        // A non-empty list shows the data container and hides the empty view.
        assertEquals(View.VISIBLE, screen.dataContainer.getVisibility());
        assertEquals(View.GONE, screen.emptyView.getVisibility());
        assertEquals(2, screen.recyclerView.getAdapter().getItemCount());

        // A name match moves that entry to the top: typing 李四 puts AID 9 first.
        screen.searchInput.setText("李四");
        assertEquals("9", screen.addressItems.get(0).getEntity().getId());
        // Search also matches by phone: "13800" is the start of AID 7's mobile only, so AID 7
        // comes first again.
        screen.searchInput.setText("13800");
        assertEquals("7", screen.addressItems.get(0).getEntity().getId());
    }

    /** A new address's area is picked province, city, district from the app's area list (here the bundled one, nothing fetched). */
    @Test
    public void aNewAddressPicksItsArea() {
        AddressAddActivity add = Robolectric.buildActivity(AddressAddActivity.class).setup().get();
        // The click on the address field opens the picker that pickListed then answers.
        add.addressInput.performClick();
        AppBackend.pickListed("浙江省", "杭州市", "西湖区");
        // The three picked levels are joined with slashes in province, city, district order.
        assertEquals("浙江省/杭州市/西湖区", add.addressInput.getText().toString());
    }
}
