/*
 * Drives FeeTimeActivity against the app backend, which is started before and stopped after each
 * test. Clicking the sender city opens the area picker, and picking a sender opens the receiver's
 * picker. The estimate the backend returns for the pair is then shown in mTime. The test polls
 * with waitFor until the text appears, because the answer arrives from the backend after the
 * picks.
 */
package cn.obvatra.zhongtong.common.ui.activity;

import static org.junit.Assert.assertEquals;

import android.view.ViewGroup;
import android.widget.TextView;

import com.brivitro.base.common.BaseApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import backend.AppBackend;
import cn.obvatra.zhongtong.R;

/** 运费时效: the estimate for a picked sender and receiver city, its time under an hours label. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class FeeTimeActivityTest {

    @Before
    public void setUp() throws Exception {
        AppBackend.start();
    }

    @After
    public void tearDown() {
        AppBackend.stop();
    }

    /** 杭州 → 上海: the answer's displayHour, 48.0, reads under 预计时效(小时). */
    @Test
    public void hangzhouToShanghaiReadsInHours() throws Exception {
        FeeTimeActivity fee = Robolectric.buildActivity(FeeTimeActivity.class).setup().get();
        fee.findViewById(R.id.mSendCity).performClick();
        AppBackend.pickArea("浙江省", "杭州市");
        // the receiver's picker opens by itself once the sender is picked
        AppBackend.pickArea("上海市", "上海市");
        TextView time = fee.findViewById(R.id.mTime);
        // Blocks until the backend's answer is on screen; asserting straight after the picks could
        // read the label before the answer lands.
        AppBackend.waitFor(() -> "48.0".equals(time.getText().toString()));

        assertEquals("48.0", time.getText().toString());
        // The label is read as the first child of mTime's parent, so the layout must keep it ahead
        // of the time view in the same group.
        assertEquals("预计时效(小时)", ((TextView) ((ViewGroup) time.getParent()).getChildAt(0)).getText().toString());
    }
}
