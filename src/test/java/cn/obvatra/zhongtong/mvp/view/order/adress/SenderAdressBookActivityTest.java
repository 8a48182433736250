package cn.obvatra.zhongtong.mvp.view.order.adress;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.address.api.AddressApi;
import backend.AppBackend;
import cn.obvatra.zhongtong.R;
import cn.obvatra.zhongtong.api.entity.request.AdressBean;
import cn.obvatra.zhongtong.common.constants.SpConstants;
import cn.obvatra.zhongtong.module.address.model.AddressInfo;
import com.brivitro.base.common.BaseApplication;
import com.brivitro.utils.common.AppCache;
import com.brivitro.ztohttp.ext.HttpExtKt;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

/**
 * Job: the address book of the old order flow lists the account's addresses (default first) and
 * hands the tapped one back to the order form as its sender.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SenderAdressBookActivityTest {

    @Before
    public void setUp() throws Exception {
        AppBackend.start();
        Application app = RuntimeEnvironment.getApplication();
        BaseApplication.setContext(app);
        AppCache.init(app);
        SpConstants.INSTANCE.setToken(AppBackend.signIn("13800000061"));
        AddressApi api = HttpExtKt.createService(AddressApi.class);
        api.createAddress(address("李雷", "人民路1号", false)).blockingFirst();
        api.createAddress(address("韩梅梅", "解放路2号", true)).blockingFirst();
    }

    @After
    public void tearDown() {
        AppBackend.stop();
    }

    private static AddressInfo address(String name, String detail, boolean isDefault) {
        AddressInfo info = new AddressInfo();
        info.setContactName(name);
        info.setPhoneNumber("13900000061");
        info.setProvince("浙江省");
        info.setCity("杭州市");
        info.setDistrict("西湖区");
        info.setAddress(detail);
        info.setAddressType(1);
        info.setDefault(isDefault);
        return info;
    }

    @Test
    public void listsTheAddressesAndHandsTheTappedOneBack() {
        SenderAdressBookActivity book = Robolectric.buildActivity(SenderAdressBookActivity.class).setup().get();
        RecyclerView list = book.findViewById(R.id.recycle);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);

        assertEquals(2, list.getAdapter().getItemCount());
        list.findViewHolderForAdapterPosition(0).itemView.performClick();

        ShadowActivity shadow = shadowOf(book);
        assertEquals(1, shadow.getResultCode());
        assertEquals("韩梅梅", ((AdressBean) shadow.getResultIntent().getSerializableExtra("adress")).getContactName());
    }
}
