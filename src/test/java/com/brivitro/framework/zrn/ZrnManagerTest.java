/*
 * Checks the React Native engine that ZrnManager builds. The first test configures the singleton
 * as the app does, with debug, dev support and logging off, one view manager class and nine module
 * classes. It then instantiates the native modules of every LegoReactPackage against a fresh
 * ReactApplicationContext and checks that four names are among them. The second test initialises
 * the engine without extra classes and opens LegoReactActivity on a URL that carries only
 * moduleName. It then waits for a ReactRootView to appear in the activity's content frame. All
 * settings are chained onto the same instance before init is called.
 */
package com.brivitro.framework.zrn;

import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.ViewGroup;

import com.facebook.react.ReactPackage;
import com.facebook.react.ReactRootView;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import cn.obvatra.businesses.api.bbus.zrn.LinearGradientManager;
import cn.obvatra.businesses.api.bbus.zrn.MSPBase;
import cn.obvatra.businesses.api.bbus.zrn.MSPRouter;
import cn.obvatra.businesses.api.bbus.zrn.MSPTrackInfo;
import cn.obvatra.businesses.api.bbus.zrn.RNBaseNetwork;
import cn.obvatra.businesses.api.bbus.zrn.RNLocation;
import cn.obvatra.businesses.api.bbus.zrn.RNPicker;
import cn.obvatra.businesses.api.bbus.zrn.RNPicture;
import cn.obvatra.businesses.api.bbus.zrn.RNSelectArea;
import cn.obvatra.businesses.api.bbus.zrn.ZZTEnv;

/** The RN engine started as the app starts it offers its pages the built-in modules and the app's own ones. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ZrnManagerTest {

    @Test
    public void startedEngineOffersBuiltInAndAppModules() {
        Application app = RuntimeEnvironment.getApplication();
        ZrnManager.getInstance()
                .setDebug(false)
                .setDevSupport(false)
                .setLogEnabled(false).initUnitViewClass(Arrays.<Class>asList(LinearGradientManager.class))
                .initModuleClass(Arrays.<Class>asList(RNBaseNetwork.class, RNSelectArea.class, RNLocation.class, RNPicture.class,
                        MSPRouter.class, MSPBase.class, RNPicker.class, ZZTEnv.class, MSPTrackInfo.class))
                .init(app);

        LegoReactNativeHost host = ZrnManager.getInstance().getReactHost();
        ReactApplicationContext context = new ReactApplicationContext(app);
        Set<String> names = new HashSet<>();
        for (ReactPackage reactPackage : host.getPackages()) {
            // Only LegoReactPackage instances are counted, so modules from other packages on the
            // host cannot satisfy the check.
            if (!(reactPackage instanceof LegoReactPackage)) continue;
            for (NativeModule module : reactPackage.createNativeModules(context)) {
                names.add(module.getName());
            }
        }
        // containsAll allows any extra modules, since only these four must be present. The message
        // prints the full set found, so a failure shows what was there instead.
        assertTrue(names.toString(), names.containsAll(Arrays.asList("ZRNPhotos", "ZRNNavigator", "Picture", "Picker")));
    }

    @Test
    public void aPageOfTheCommonBundleOpensByItsModuleNameAlone() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ZrnManager.getInstance().setDebug(false).setDevSupport(false).setLogEnabled(false).init(app);

        // no url parameter: the module is in the bundle the engine already runs
        LegoReactActivity screen = Robolectric.buildActivity(LegoReactActivity.class,
                LegoReactActivity.createIntent(app, "https://rn.example/page?moduleName=OrderList", null, null)).setup().get();
        ViewGroup content = screen.findViewById(R.id.fl_content);
        // Polls up to 250 times at 20 ms, about five seconds, idling the main looper each round so
        // the root view attached on the main thread can appear.
        for (int i = 0; i < 250 && content.getChildCount() == 0; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }

        // The frame must hold exactly one child, and that child must be a ReactRootView; any other
        // layout fails the check.
        assertTrue(content.getChildCount() == 1 && content.getChildAt(0) instanceof ReactRootView);
    }
}
