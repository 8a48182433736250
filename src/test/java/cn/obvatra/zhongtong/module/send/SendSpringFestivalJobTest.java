/*
 * Checks that SendViewModel's Spring Festival area check turns a list of send rows into promise
 * types. AppBackend is given a festival window around the current time with one closed district.
 * Three rows are checked, and the main looper is idled so the result reaches getPromiseTypes.
 * tearDown clears the festival setting before stopping the backend, so no later test runs inside a
 * festival.
 */
package cn.obvatra.zhongtong.module.send;

import backend.AppBackend;
import backend.BackendStandIn;
import static org.junit.Assert.assertEquals;

import com.brivitro.base.common.BaseApplication;
import com.brivitro.utils.common.AppCache;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.Collections;

import cn.obvatra.zhongtong.module.address.model.AddressInfo;
import cn.obvatra.zhongtong.module.send.model.MultiSendEntity;
import cn.obvatra.zhongtong.module.send.viewmodel.SendViewModel;

/** The Spring Festival service-area check of an order through SendViewModel, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class SendSpringFestivalJobTest {

    @Before
    public void signIn() throws Exception {
        AppCache.init(RuntimeEnvironment.getApplication());
        AppCache.getInstance().setLogin(true);
        AppBackend.start();
        AppBackend.signIn("13700000031");
    }

    @After
    public void tearDown() {
        // A zero start, zero end and empty district list clear the window a test set, so it cannot
        // leak into the next test.
        BackendStandIn.setSpringFestival(0, 0, Collections.emptyList());
        AppBackend.stop();
    }

    /**
     * Builds a send row that carries only province, city and district, the fields this check is
     * given.
     */
    private static MultiSendEntity row(String province, String city, String district) {
        AddressInfo info = new AddressInfo();
        info.setProvince(province);
        info.setCity(city);
        info.setDistrict(district);
        MultiSendEntity row = new MultiSendEntity();
        row.setAddressInfo(info);
        return row;
    }

    /** During the festival each receiver gets its own promise type in the app's codes: 2 for a closed receiver, 1 served. */
    @Test
    public void eachReceiverGetsItsOwnPromiseType() {
        long now = System.currentTimeMillis();
        // 86,400,000 ms is one day, so the window runs from a day before now to a day after and
        // now falls inside it; only 浦东新区 is closed.
        BackendStandIn.setSpringFestival(now - 86_400_000L, now + 86_400_000L, Collections.singletonList("浦东新区"));
        SendViewModel viewModel = AppBackend.attach(new SendViewModel());

        viewModel.checkSpringFestivalBusinessArea(Arrays.asList(row("浙江省", "杭州市", "西湖区"),
                row("上海市", "上海市", "浦东新区"), row("浙江省", "杭州市", "西湖区")));
        // The result is read only after the main looper has run what the check posted to it.
        ShadowLooper.idleMainLooper();

        // Three rows, two of them the same 西湖区 area, give a list of two entries, with the closed
        // area's 2 before the served area's 1.
        assertEquals(Arrays.asList(2, 1), viewModel.getPromiseTypes().getValue());
    }
}
