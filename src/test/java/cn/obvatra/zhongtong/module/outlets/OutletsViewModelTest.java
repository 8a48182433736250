/*
 * Checks outlet search for 浙江省 杭州市 西湖区 through both the view model and the screen. A backend is
 * started before each test and stopped after it. The first test passes an AddressPCD straight to
 * queryOutlets and reads the LiveData at once. The second test opens the area picker, answers it
 * through AppBackend.pickArea, runs the looper, and reads the area text of the first row.
 */
package cn.obvatra.zhongtong.module.outlets;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brivitro.base.common.BaseApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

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

        // AddressPCD takes the three names, then their three codes, then a last string that is
        // left empty here.
        viewModel.queryOutlets(new AddressPCD("浙江省", "杭州市", "西湖区", 330000, 330100, 330106, ""));

        // Read right after the call, so the query must set the value synchronously; exactly one
        // outlet is expected for this district.
        List<OutletsResp.Item.Outlets> outlets = viewModel.getOutlets().getValue();
        assertEquals(1, outlets.size());
        assertEquals("西湖区网点", outlets.get(0).getFullName());
        assertEquals("杭州市", outlets.get(0).getCityName());
    }

    /** 网点查询 with 浙江省 杭州市 西湖区 picked: the outlet's row reads its area once, then its address. */
    @Test
    public void anOutletsRowNamesItsAreaOnce() {
        OutletsActivity outlets = Robolectric.buildActivity(OutletsActivity.class).setup().get();
        // The select button opens the area picker, and pickArea answers it with the three names.
        outlets.findViewById(R.id.tvSelect).performClick();
        AppBackend.pickArea("浙江省", "杭州市", "西湖区");
        // 300 ms of main-looper time lets the delayed work from the pick and the load finish
        // before the rows are read.
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);

        RecyclerView rows = outlets.findViewById(R.id.rvContent);
        // The area names appear once, joined by hyphens, with the address following.
        assertEquals("浙江省-杭州市-西湖区服务中心", ((TextView) rows.getChildAt(0).findViewById(R.id.tvArea)).getText().toString());
    }
}
