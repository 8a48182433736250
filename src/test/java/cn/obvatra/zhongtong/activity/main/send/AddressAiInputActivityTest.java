/*
 * Sends a free-text line through the AI address input and checks that the parsed address comes
 * back to the caller. AppBackend answers the parse request. The activity finishes only after that
 * reply, so the test waits on isFinishing before reading the result intent. The backend is started
 * and stopped around each test.
 */
package cn.obvatra.zhongtong.activity.main.send;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import backend.AppBackend;
import cn.obvatra.zhongtong.MyApplication;
import cn.obvatra.zhongtong.R;
import cn.obvatra.zhongtong.bean.AiAddressResponse;

/** A pasted text is split by the user centre into name, phone and address, handed back to the send screen. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class)
public class AddressAiInputActivityTest {

    @Before
    public void setUp() throws Exception {
        AppBackend.start();
    }

    @After
    public void tearDown() {
        AppBackend.stop();
    }

    @Test
    public void pastedTextComesBackSplit() throws Exception {
        AddressAiInputActivity activity = Robolectric.buildActivity(AddressAiInputActivity.class).setup().get();
        // The line holds name, phone, and a run-together province, city, district and street. The
        // parse must separate the street 文三路1号 from the district 西湖区.
        activity.infoInput.setText("张三 13800000001 浙江省杭州市西湖区文三路1号");
        activity.findViewById(R.id.submit).performClick();

        // Finishing is the sign that the reply came back and the result was set.
        AppBackend.waitFor(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The parsed address comes back as a Serializable DataBean under the data extra.
        AiAddressResponse.DataBean address = (AiAddressResponse.DataBean) shadowOf(activity).getResultIntent().getSerializableExtra("data");
        assertEquals("张三", address.getName());
        assertEquals("13800000001", address.getPhone());
        assertEquals("西湖区", address.getDistrict());
        assertEquals("文三路1号", address.getAddressStr());
    }
}
