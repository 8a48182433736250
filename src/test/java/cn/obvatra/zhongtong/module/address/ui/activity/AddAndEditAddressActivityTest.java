/*
 * Adds a sender address through AddAndEditAddressActivity for a signed-in user, then checks it
 * both in the activity's result and on the backend. setUp signs in, initialises AppCache and
 * refreshes the remote config, whose area list the province, city and district are matched
 * against. The test puts the form's data on the view model instead of typing into views, then
 * submits. It then lists the sender addresses through AddressApi to see that exactly one was
 * saved.
 */
package cn.obvatra.zhongtong.module.address.ui.activity;

import backend.AppBackend;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import com.brivitro.base.common.BaseApplication;
import android.content.Intent;

import org.robolectric.RuntimeEnvironment;

import app.address.api.AddressApi;
import cn.obvatra.zhongtong.R;
import cn.obvatra.zhongtong.module.address.model.AddressInfo;
import cn.obvatra.zhongtong.module.address.model.req.AddressInfoReq;
import cn.obvatra.zhongtong.module.address.viewmodel.AddAndEditAddressViewModel;
import com.brivitro.base.model.event.EventMessage;
import com.brivitro.utils.common.AppCache;
import com.brivitro.ztohttp.ext.HttpExtKt;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

/** Job: add a sender address from the address book's add screen; it is saved and handed back. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class AddAndEditAddressActivityTest {

    @Before
    public void logIn() throws Exception {
        AppBackend.start();
        AppBackend.signIn("13800000007");
        // What the start's UtilsInitTask and AppInitTask do: the cache, then the remote config
        // with the area list the form's province/city/district are matched against.
        AppCache.init(RuntimeEnvironment.getApplication());
        cn.obvatra.zhongtong.app.Config.INSTANCE.refreshRemoteConfig();
    }

    @After
    public void stopBackend() {
        AppBackend.stop();
    }

    @Test
    public void addsASenderAddress() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddAndEditAddressActivity.class)
                .putExtra("eventMessage", new EventMessage(3, null, "", "", null));
        AddAndEditAddressActivity activity = Robolectric.buildActivity(AddAndEditAddressActivity.class, intent).setup().get();
        AddAndEditAddressViewModel viewModel = activity.getMViewModel();
        assertEquals(activity.getString(R.string.text_address_sender_add), viewModel.getTitleLive().getValue());

        AddressInfo typed = new AddressInfo();
        // The name has surrounding spaces, and the saved copy comes back trimmed, as the name
        // assert below checks.
        typed.setContactName(" 李雷 ");
        typed.setPhoneNumber("13900000001");
        typed.setProvince("浙江省");
        typed.setCity("杭州市");
        typed.setDistrict("西湖区");
        typed.setAddress("人民路1号");
        viewModel.setCurrentAddress(typed);
        // Lets the view model's update reach the screen before the submit click.
        ShadowLooper.idleMainLooper();

        activity.findViewById(R.id.mBtnSubmit).performClick();
        ShadowLooper.idleMainLooper();

        assertTrue(activity.isFinishing());
        ShadowActivity shadow = Shadows.shadowOf(activity);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        // The saved address comes back under the address extra; a non-null id shows that the
        // backend assigned one.
        AddressInfo returned = (AddressInfo) shadow.getResultIntent().getSerializableExtra("address");
        assertNotNull(returned.getId());
        assertEquals("李雷", returned.getContactName());

        AddressInfoReq req = new AddressInfoReq(1, 10, 1, null);
        // A fresh query to the backend, so the check does not rest on the activity's own copy of
        // the address.
        java.util.List<AddressInfo> senders = HttpExtKt.createService(AddressApi.class).listAddresses(req).blockingFirst().getResult().getItems();
        // One entry means the submit saved exactly once and nothing else is stored on this
        // account.
        assertEquals(1, senders.size());
        assertEquals("人民路1号", senders.get(0).getAddress());
    }
}
