package cn.obvatra.zhongtong.common.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brivitro.base.common.BaseApplication;
import com.contrarywind.view.WheelView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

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
        pickArea("浙江省", "杭州市");
        // the receiver's picker opens by itself once the sender is picked
        pickArea("上海市", "上海市");
        TextView time = fee.findViewById(R.id.mTime);
        AppBackend.waitFor(() -> "48.0".equals(time.getText().toString()));

        assertEquals("48.0", time.getText().toString());
        assertEquals("预计时效(小时)", ((TextView) ((ViewGroup) time.getParent()).getChildAt(0)).getText().toString());
    }

    /** Turns the latest picker's province and city wheels to the items shown as those names, as a user's scroll does, and confirms. */
    private static void pickArea(String province, String city) {
        List<WheelView> wheels = new ArrayList<>();
        wheelsOf(ShadowDialog.getLatestDialog().getWindow().getDecorView(), wheels);
        pick(wheels.get(0), province);
        pick(wheels.get(1), city);
        ShadowDialog.getLatestDialog().findViewById(R.id.pvp_confirm).performClick();
        ShadowLooper.idleMainLooper();
    }

    private static void wheelsOf(View view, List<WheelView> wheels) {
        if (view instanceof WheelView) wheels.add((WheelView) view);
        else if (view instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) wheelsOf(((ViewGroup) view).getChildAt(i), wheels);
    }

    private static void pick(WheelView wheel, String text) {
        int from = wheel.getValue(), to = Arrays.asList(wheel.getDisplayedValues()).indexOf(text);
        wheel.setValue(to);
        shadowOf(wheel).getOnValueChangeListener().onValueChange(wheel, from, to);
    }
}
