/*
 * Checks that the single-pick address book lists the signed-in account's addresses and, on a tap,
 * returns the tapped one as its result. setUp starts AppBackend, gives the Robolectric application
 * to BaseApplication and AppCache, stores a sign-in token and adds two addresses before the
 * activity is built. tearDown stops the backend.
 */
package cn.obvatra.zhongtong.mvp.view.order.adress;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import backend.AppBackend;
import cn.obvatra.zhongtong.R;
import cn.obvatra.zhongtong.api.entity.request.AdressBean;
import cn.obvatra.zhongtong.common.constants.SpConstants;
import com.brivitro.base.common.BaseApplication;
import com.brivitro.utils.common.AppCache;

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
        AppBackend.twoAddresses("13900000061", 1);
    }

    @After
    public void tearDown() {
        AppBackend.stop();
    }

    @Test
    public void listsTheAddressesAndHandsTheTappedOneBack() {
        SenderAdressBookActivity book = Robolectric.buildActivity(SenderAdressBookActivity.class).setup().get();
        // The manual measure and layout at 1080×1920 makes the RecyclerView lay out its rows, so
        // the holder at position 0 exists and can be clicked.
        RecyclerView list = book.findViewById(R.id.recycle);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);

        // Two rows means both addresses added in setUp reached the adapter.
        assertEquals(2, list.getAdapter().getItemCount());
        // Per the class's own doc comment the default address is listed first, so position 0 is
        // the row the result's contact name is checked against.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();

        ShadowActivity shadow = shadowOf(book);
        // The result code is read from the shadow as the activity set it; 1 is the value the
        // tapped row hands back.
        assertEquals(1, shadow.getResultCode());
        assertEquals("韩梅梅", ((AdressBean) shadow.getResultIntent().getSerializableExtra("adress")).getContactName());
    }
}
