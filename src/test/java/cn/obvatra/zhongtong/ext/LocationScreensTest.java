package cn.obvatra.zhongtong.ext;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;

import com.brivitro.base.common.BaseApplication;
import com.brivitro.loadview.LoadStatus;
import com.brivitro.utils.common.AppCache;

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
import cn.obvatra.zhongtong.common.ui.activity.SelectLocationActivity;
import cn.obvatra.zhongtong.module.outlets.ui.activity.OutletsActivity;
import cn.obvatra.zhongtong.task.AppInitTask;
import cn.obvatra.zhongtong.task.NetTask;
import cn.obvatra.zhongtong.task.UmengInitTask;
import cn.obvatra.zhongtong.task.UtilsInitTask;
import kotlin.Unit;
import taskdispatch.TaskDispatcherKt;

/** The screens that locate (address editor's location button, outlets) open once the start has told the SDKs of the consent. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class LocationScreensTest {

    @Before
    public void setUp() throws Exception {
        AppBackend.start();
        Application app = RuntimeEnvironment.getApplication();
        AppCache.init(app);
        AppCache.getInstance().setPrivacyPolicy(true);
        // the start tasks as the splash screen runs them after the consent
        TaskDispatcherKt.taskDispatcher(app, d -> {
            d.addTask(new UtilsInitTask());
            d.addTask(new NetTask());
            d.addTask(new UmengInitTask());
            d.addTask(new AppInitTask());
            return Unit.INSTANCE;
        });
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    @After
    public void tearDown() {
        AppBackend.stop();
    }

    @Test
    public void bothScreensOpenAndWaitForTheFix() {
        // no fix comes here: the location screen stays open, waiting for it
        SelectLocationActivity select = Robolectric.buildActivity(SelectLocationActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        assertFalse(select.isFinishing());

        OutletsActivity outlets = Robolectric.buildActivity(OutletsActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        assertEquals(LoadStatus.LOADING, outlets.mViewModel.getLoadStatus().getValue());
    }
}
