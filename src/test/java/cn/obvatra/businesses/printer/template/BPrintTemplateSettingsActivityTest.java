/*
 * Walks from the business home through printer management to template settings. It checks that the
 * two selector switches toggle and keep their new state when the screen is rebuilt from the same
 * intent. All setup happens inside the test rather than in a before method. Each started activity
 * is taken from the shadow application and built by hand, because Robolectric records starts but
 * does not launch them.
 */
package cn.obvatra.businesses.printer.template;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import backend.AppBackend;
import backend.BackendStandIn;
import cn.obvatra.businesses.api.bbus.repository.BTokenManager;
import cn.obvatra.businesses.main.BusinessMainActivity;
import cn.obvatra.businesses.printer.BPrinterManagementActivity;
import cn.obvatra.zhongtong.R;
import cn.obvatra.zhongtong.common.constants.SpConstants;
import com.brivitro.base.common.BaseApplication;
import com.brivitro.framework.zrn.ZrnManager;
import com.brivitro.utils.common.AppCache;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/**
 * Job: business home → 打印机管理 → 模板设置; its two switches flip and are kept on the next visit.
 * Its own class: the tile opens through ZRouter, which keeps the application of the first test in a JVM.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class BPrintTemplateSettingsActivityTest {

    @After
    public void tearDown() {
        // Stops the backend even when the test fails partway.
        AppBackend.stop();
    }

    @Test
    public void theSwitchesFlipAndAreKeptOnTheNextVisit() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppCache.init(app);
        AppBackend.start();
        SpConstants.setToken(AppBackend.signIn("13800000096"));
        BackendStandIn.registerMerchant("13800000096", "示例商家", 10);
        new BTokenManager().convertTokenC2B(null, true);
        // the RN engine as App.onCreate starts it, which starts ZRouter
        ZrnManager.getInstance().setDebug(false).setDevSupport(false).setLogEnabled(false).init(app);

        BusinessMainActivity main = Robolectric.buildActivity(BusinessMainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        RecyclerView tiles = main.findViewById(R.id.rv_home);
        // Relies on adapter position 4 being the printer-management tile, which the next assertion
        // confirms.
        tiles.findViewHolderForAdapterPosition(4).itemView.performClick();
        Intent manage = shadowOf(app).getNextStartedActivity();
        assertEquals(BPrinterManagementActivity.class.getName(), manage.getComponent().getClassName());
        BPrinterManagementActivity printers = Robolectric.buildActivity(BPrinterManagementActivity.class, manage).setup().get();
        // The title bar's right-hand action is what opens template settings.
        printers.findViewById(R.id.mTvRight).performClick();
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(BPrintTemplateSettingsActivity.class.getName(), open.getComponent().getClassName());

        ActivityController<BPrintTemplateSettingsActivity> settings = Robolectric.buildActivity(BPrintTemplateSettingsActivity.class, open).setup();
        View logo = settings.get().findViewById(R.id.mZtoLogoSelector);
        View credentials = settings.get().findViewById(R.id.mShippingCredentialsSelector);
        // The starting states are recorded, not assumed, so the test holds whichever way the
        // stored settings begin.
        boolean logoWas = logo.isSelected();
        boolean credentialsWas = credentials.isSelected();
        logo.performClick();
        credentials.performClick();
        assertEquals(!logoWas, logo.isSelected());
        assertEquals(!credentialsWas, credentials.isSelected());
        // Destroying the first instance before building the second means the new one can only
        // learn the state from what was saved, not from live views.
        settings.pause().stop().destroy();

        // Built from the same intent, the second instance must show both switches flipped, read
        // back from what the first one kept.
        BPrintTemplateSettingsActivity again = Robolectric.buildActivity(BPrintTemplateSettingsActivity.class, open).setup().get();
        assertEquals(!logoWas, again.findViewById(R.id.mZtoLogoSelector).isSelected());
        assertEquals(!credentialsWas, again.findViewById(R.id.mShippingCredentialsSelector).isSelected());
    }
}
