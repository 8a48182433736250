/*
 * Checks the price query reached from main's price button. The intent that main starts is used to
 * build PriceSearchActivity, AppBackend.pickListed answers both address pickers, the weight is
 * raised once, and the test waits for priceData after submit. AppBackend is started before and
 * stopped after each test so every query gets an answer.
 */
package cn.obvatra.zhongtong.activity.main.price;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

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
import cn.obvatra.zhongtong.activity.MainActivity;

/** 运费时效 from the legacy home: the first kilo at the first fee, each further kilo at the added fee. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class)
public class PriceSearchActivityTest {

    @Before
    public void setUp() throws Exception {
        AppBackend.start();
    }

    @After
    public void tearDown() {
        AppBackend.stop();
    }

    @Test
    public void hangzhouToShanghaiAtTwoKilos() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.price).performClick();
        // Builds the search screen from the exact intent main started, so any extras main puts on
        // it are kept.
        PriceSearchActivity search = Robolectric.buildActivity(PriceSearchActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        search.findViewById(R.id.from).findViewById(R.id.address_input).performClick();
        AppBackend.pickListed("浙江省", "杭州市", "西湖区");
        search.findViewById(R.id.to).findViewById(R.id.address_input).performClick();
        AppBackend.pickListed("上海市", "上海市", "浦东新区");
        // One press of the add button raises the weight by one step, to the two kilos the test
        // name gives.
        search.findViewById(R.id.weight_add_image).performClick();
        search.findViewById(R.id.submit).performClick();
        // The price reply arrives asynchronously; priceData being set marks that the result view
        // has been filled.
        AppBackend.waitFor(() -> search.priceData != null);
        // For the same route, the send screen shows 12元 at its starting weight and 17元 after one
        // plus. The expected 17元 therefore works out as 12 for the first kilo plus 5 for the
        // second.
        assertEquals("17元", ((TextView) search.findViewById(R.id.value_price)).getText().toString());
    }
}
