/*
 * Robolectric checks on the new-order form's submit rules and receiver limit. setUp starts the
 * local backend, signs in and builds the activity, so every case begins with a signed-in form. The
 * pick helper plays back the result of an address pick and lays out the receiver list. The first
 * case walks the prompts from no sender, to no receiver, to an incomplete receiver, and then to a
 * complete one. The second feeds an oversized address-book pick in one result.
 */
package cn.obvatra.zhongtong.mvp.view.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import backend.AppBackend;
import cn.obvatra.zhongtong.R;
import cn.obvatra.zhongtong.api.entity.request.AdressBean;
import cn.obvatra.zhongtong.common.constants.SpConstants;
import com.brivitro.base.common.BaseApplication;
import com.brivitro.utils.common.AppCache;

import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * Job: the old new-order form's checks — it asks for the sender, then for a receiver, and lets the
 * order go only when the agreement is ticked and every receiver's address is complete.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NewOrderActivityTest {

    /**
     * Built fresh for each case by setUp, after the session is in place.
     */
    private NewOrderActivity form;

    @Before
    public void setUp() throws Exception {
        // Started before signIn and before the activity is built. tearDown stops it after each
        // case.
        AppBackend.start();
        Application app = RuntimeEnvironment.getApplication();
        // Context and cache come first, then the token and login flag, all before the activity is
        // built so it starts as a signed-in user.
        BaseApplication.setContext(app);
        AppCache.init(app);
        SpConstants.INSTANCE.setToken(AppBackend.signIn("13800000051"));
        AppCache.getInstance().setLogin(true);
        form = Robolectric.buildActivity(NewOrderActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        AppBackend.stop();
    }

    /**
     * Builds a full address for the given contact and district. A null district leaves it
     * incomplete, as the first case uses.
     */
    private static AdressBean address(String name, String district) {
        AdressBean bean = new AdressBean();
        bean.setContactName(name);
        bean.setPhoneNumber("13800000052");
        bean.setProvince("上海");
        bean.setCity("上海市");
        bean.setDistrict(district);
        bean.setAddress("华新镇华志路1685号");
        return bean;
    }

    /**
     * Plays a pick back as an activity result with result code 1 under the "adress" extra. It then
     * measures and lays out the receiver list at 1080x1920 so its rows exist as views before the
     * next check.
     */
    private void pick(int requestCode, AdressBean bean) {
        form.onActivityResult(requestCode, 1, new Intent().putExtra("adress", bean));
        RecyclerView receivers = form.findViewById(R.id.recycle);
        receivers.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        receivers.layout(0, 0, 1080, 1920);
    }

    @Test
    public void asksForSenderThenReceiverAndWaitsForCompleteReceivers() {
        TextView sure = form.findViewById(R.id.tv_sure);
        sure.performClick();
        // Runs the main looper's pending work so the click's toast is posted before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("请填写寄件人信息", ShadowToast.getTextOfLatestToast());

        pick(1, address("张三", "青浦区"));
        sure.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("请填写收件人信息", ShadowToast.getTextOfLatestToast());

        // A receiver without a district keeps the submit button off, even with the agreement
        // ticked.
        pick(101, address("李四", null));
        ((CheckBox) form.findViewById(R.id.ck_checked)).setChecked(true);
        assertFalse(sure.isEnabled());

        // Once a receiver with its district arrives, the button turns on.
        pick(108, address("李四", "青浦区"));
        assertTrue(sure.isEnabled());
    }

    @Test
    public void anAddressBookPickOverFiftyKeepsFiftyRowsShown() {
        // 53 receivers come back in one pick, three over the limit. The form shows the limit
        // toast, keeps 50 rows and hides the receiver entry row.
        ArrayList<AdressBean> picked = new ArrayList<>();
        for (int i = 0; i < 53; i++) picked.add(address("收件人" + i, "青浦区"));
        form.onActivityResult(104, 1, new Intent().putExtra("adress", picked));
        assertEquals("最多添加50个收件人", ShadowToast.getTextOfLatestToast());
        assertEquals(50, ((RecyclerView) form.findViewById(R.id.recycle)).getAdapter().getItemCount());
        assertEquals(View.GONE, form.findViewById(R.id.ll_receiver).getVisibility());
    }
}
