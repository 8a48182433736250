/*
 * Replays the start that the splash screen runs after privacy consent, then opens the two location
 * screens. setUp starts the backend, initialises AppCache with consent recorded, and hands
 * UtilsInitTask, NetTask, UmengInitTask and AppInitTask to the task dispatcher. It adds one more
 * task that depends on AppInitTask and only counts down a latch. Waiting on that latch means
 * AppInitTask has run before any screen opens. Location permissions are granted last, so the
 * screens find them already granted.
 */
package cn.obvatra.zhongtong.ext;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;

import com.brivitro.base.common.BaseApplication;
import com.brivitro.loadview.LoadStatus;
import com.brivitro.taskdispatcher.task.Task;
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
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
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
        // The start tasks follow the consent, so it is stored before they are dispatched.
        AppCache.getInstance().setPrivacyPolicy(true);
        // the start tasks as the splash screen runs them after the consent; AppInitTask runs in the
        // background, and the screens open once it has run (on the device, past the splash countdown)
        CountDownLatch started = new CountDownLatch(1);
        TaskDispatcherKt.taskDispatcher(app, d -> {
            d.addTask(new UtilsInitTask());
            d.addTask(new NetTask());
            d.addTask(new UmengInitTask());
            d.addTask(new AppInitTask());
            // Runs only after AppInitTask, as its dependsOn declares, so its countdown marks that
            // AppInitTask has finished.
            d.addTask(new Task() {
                @Override
                public List<Class<? extends Task>> dependsOn() {
                    return Collections.singletonList(AppInitTask.class);
                }

                @Override
                public void run() {
                    started.countDown();
                }
            });
            return Unit.INSTANCE;
        });
        // Waits up to 30 seconds; the boolean from await is ignored, so a start that overruns lets
        // the test continue and fail in the screens rather than here.
        started.await(30, TimeUnit.SECONDS);
        // Both fine and coarse location are granted, so a request for either kind is satisfied.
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
        // Still open after idling: with no location result arriving, the screen keeps waiting
        // instead of finishing.
        assertFalse(select.isFinishing());

        OutletsActivity outlets = Robolectric.buildActivity(OutletsActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        // The outlets view model stays LOADING while the location it needs never arrives.
        assertEquals(LoadStatus.LOADING, outlets.mViewModel.getLoadStatus().getValue());
    }
}
