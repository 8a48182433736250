/*
 * Opens the order detail screen with an order built from JSON by Gson and passed inside an
 * EventMessage. It checks that the sender's number is masked and stays masked after the reveal
 * tap, which must raise a CommonDialog instead. setUp only sets the login flag and the full phone
 * in the cache before starting the backend, and no user is signed in with the backend.
 */
package cn.obvatra.zhongtong.module.query.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.brivitro.base.common.BaseApplication;
import com.brivitro.base.model.event.EventMessage;
import com.brivitro.utils.common.AppCache;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import backend.AppBackend;
import cn.obvatra.zhongtong.R;
import cn.obvatra.zhongtong.common.ui.dialog.CommonDialog;
import cn.obvatra.zhongtong.module.query.model.resp.OrderDetailsResp;

/** The order record shows the parties' numbers masked; revealing them asks a user without a real name to register one. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class OrderDetailActivityTest {

    @Before
    public void setUp() throws Exception {
        AppCache.init(RuntimeEnvironment.getApplication());
        AppCache.getInstance().setLogin(true);
        AppCache.getInstance().setPhoneAll("13710009902");
        AppBackend.start();
    }

    @After
    public void tearDown() {
        AppBackend.stop();
    }

    @Test
    public void revealingANumberWithoutARealNameOffersTheRealNameFlow() {
        // Only the fields the screen shows are filled in. Gson leaves every other field at its
        // default.
        OrderDetailsResp order = new Gson().fromJson("{\"orderCode\":\"O1\",\"orderProduct\":1,\"parcelWeight\":1.5,\"senderName\":\"张三\","
                + "\"senderMobile\":\"13812345678\",\"receiverName\":\"李四\",\"receiverMobile\":\"13900000003\"}", OrderDetailsResp.class);
        // The screen reads its order from the eventMessage extra, so the key must match.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderDetailActivity.class)
                .putExtra("eventMessage", new EventMessage(-1000, order, "", "", null));

        OrderDetailActivity screen = Robolectric.buildActivity(OrderDetailActivity.class, intent).setup().get();
        // Idling lets anything posted during setup run before the number is read.
        ShadowLooper.idleMainLooper();

        // Masking keeps the first three and the last four digits, so 13812345678 is shown as
        // 138****5678.
        assertEquals("138****5678", ((TextView) screen.findViewById(R.id.tvSenderPhone)).getText().toString());
        screen.findViewById(R.id.ivPhoneShow).performClick();
        ShadowLooper.idleMainLooper();

        boolean offered = false;
        // OR-accumulates over every fragment, so a CommonDialog anywhere among them counts.
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) offered |= f instanceof CommonDialog;
        assertTrue(offered);
        // The number is unchanged after the tap, so it was not revealed while the dialog was
        // offered.
        assertEquals("138****5678", ((TextView) screen.findViewById(R.id.tvSenderPhone)).getText().toString());
    }
}
