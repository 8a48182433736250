package cn.obvatra.zhongtong.mvp.view.menu;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import backend.AppBackend;
import cn.obvatra.zhongtong.R;
import cn.obvatra.zhongtong.mvp.view.home.SearchBillActivity;
import cn.obvatra.zhongtong.mvp.view.order.NewOrderFragment;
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

/** The mvp main screen opens with its new-order tab (titled 寄件) and a home whose search card opens the waybill search. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MenuActivityTest {

    @Before
    public void setUp() throws Exception {
        AppBackend.start();
        Application app = RuntimeEnvironment.getApplication();
        BaseApplication.setContext(app);
        AppCache.init(app);
        AppCache.getInstance().setLogin(false);
    }

    @After
    public void tearDown() {
        AppBackend.stop();
    }

    @Test
    public void opensWithTheNewOrderAndSearchScreens() {
        MenuActivity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();

        Fragment newOrder = null;
        for (Fragment tab : menu.getSupportFragmentManager().getFragments()) if (tab instanceof NewOrderFragment) newOrder = tab;
        assertEquals("寄件", ((TextView) newOrder.getView().findViewById(R.id.toolbar_title)).getText().toString());
        menu.findViewById(R.id.cv_search).performClick();
        assertEquals(SearchBillActivity.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
    }
}
