package cn.obvatra.zhongtong.module.outlets;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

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
import java.util.concurrent.TimeUnit;

import backend.AppBackend;
import cn.obvatra.zhongtong.R;
import cn.obvatra.zhongtong.module.address.model.AddressPCD;
import cn.obvatra.zhongtong.module.outlets.model.resp.OutletsResp;
import cn.obvatra.zhongtong.module.outlets.ui.activity.OutletsActivity;
import cn.obvatra.zhongtong.module.outlets.viewmodel.OutletsViewModel;

/** Outlets search: the outlets of a picked district are listed under the picked area's names, each row naming the area once. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class OutletsViewModelTest {

    @Before
    public void setUp() throws Exception {
        AppBackend.start();
    }

    @After
    public void tearDown() {
        AppBackend.stop();
    }

    @Test
    public void theOutletsOfAPickedDistrictAreListed() {
        OutletsViewModel viewModel = AppBackend.attach(new OutletsViewModel());

        viewModel.queryOutlets(new AddressPCD("浙江省", "杭州市", "西湖区", 330000, 330100, 330106, ""));

        List<OutletsResp.Item.Outlets> outlets = viewModel.getOutlets().getValue();
        assertEquals(1, outlets.size());
        assertEquals("西湖区网点", outlets.get(0).getFullName());
        assertEquals("杭州市", outlets.get(0).getCityName());
    }

    /** 网点查询 with 浙江省 杭州市 西湖区 picked: the outlet's row reads its area once, then its address. */
    @Test
    public void anOutletsRowNamesItsAreaOnce() {
        OutletsActivity outlets = Robolectric.buildActivity(OutletsActivity.class).setup().get();
        outlets.findViewById(R.id.tvSelect).performClick();
        List<WheelView> wheels = new ArrayList<>();
        wheelsOf(ShadowDialog.getLatestDialog().getWindow().getDecorView(), wheels);
        pick(wheels.get(0), "浙江省");
        pick(wheels.get(1), "杭州市");
        pick(wheels.get(2), "西湖区");
        ShadowDialog.getLatestDialog().findViewById(R.id.pvp_confirm).performClick();
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);

        RecyclerView rows = outlets.findViewById(R.id.rvContent);
        assertEquals("浙江省-杭州市-西湖区服务中心", ((TextView) rows.getChildAt(0).findViewById(R.id.tvArea)).getText().toString());
    }

    private static void wheelsOf(View view, List<WheelView> wheels) {
        if (view instanceof WheelView) wheels.add((WheelView) view);
        else if (view instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) wheelsOf(((ViewGroup) view).getChildAt(i), wheels);
    }

    /** Turns a wheel to the item shown as text, as a user's scroll does. */
    private static void pick(WheelView wheel, String text) {
        int from = wheel.getValue(), to = Arrays.asList(wheel.getDisplayedValues()).indexOf(text);
        wheel.setValue(to);
        shadowOf(wheel).getOnValueChangeListener().onValueChange(wheel, from, to);
    }
}
