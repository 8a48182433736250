/*
 * Builds the address editor for a receiver with nobody signed in, fills its inputs through the
 * activity's fields and presses submit twice. With a five-digit phone, submit must raise a toast
 * and keep the screen open. With an eleven-digit phone, it must finish with RESULT_OK. The
 * returned ItemsBean shows that the editor splits the single area field on its hyphens into
 * province, city and district.
 */
package cn.obvatra.zhongtong.activity.main.send;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import cn.obvatra.zhongtong.MyApplication;
import cn.obvatra.zhongtong.R;
import cn.obvatra.zhongtong.bean.AddressesSearchResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * The address editor refuses a wrong phone number and, signed out (nothing to save), hands the
 * filled address back split into province, city and district.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class, sdk = 35)
public class AddressActivityTest {

    @Test
    public void checksThePhoneAndReturnsTheAddress() {
        Context context = RuntimeEnvironment.getApplication();
        // The RECEIVER type extra tells the editor which kind of address it is editing.
        Intent intent = new Intent(context, AddressActivity.class).putExtra("type", AddressActivity.TYPE.RECEIVER);
        AddressActivity activity = Robolectric.buildActivity(AddressActivity.class, intent).setup().get();

        activity.nameInput.setText("李四");
        activity.phoneInput.setText("12345");
        // The area field holds a hyphen-joined triple; on submit, 广东-深圳-南山 must come back as the
        // three separate parts asserted below.
        activity.addressInput.setText("广东-深圳-南山");
        activity.addressMoreInput.setText("科技园1号");
        activity.findViewById(R.id.submit).performClick();
        // Only the phone changes between this attempt and the next, so this refusal is down to the
        // number 12345.
        assertEquals("请输入正确信息", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());

        activity.phoneInput.setText("13812345678");
        activity.findViewById(R.id.submit).performClick();
        // The shadow reads back what the activity passed to setResult before finishing.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        AddressesSearchResponse.DataBean.ItemsBean address = (AddressesSearchResponse.DataBean.ItemsBean)
                shadowOf(activity).getResultIntent().getSerializableExtra("data");
        assertEquals("广东", address.getProvince());
        assertEquals("深圳", address.getCity());
        assertEquals("南山", address.getDistrict());
        assertEquals("13812345678", address.getMobile());
    }
}
