/*
 * Drives the hot tab of MainActivity through Robolectric's ConnectivityManager shadow. Clearing
 * the active network makes the tab load the bundled no-network page; restoring it makes the tab
 * load its online page. After showHot and a looper idle, the tab is fetched by fragment tag 1 and
 * the last address its WebView loaded is read from the shadow. The second test needs the tab to
 * check connectivity again each time it is shown, which it triggers by switching to the main tab
 * and back.
 */
package cn.obvatra.zhongtong.activity.msg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import cn.obvatra.zhongtong.MyApplication;
import cn.obvatra.zhongtong.activity.MainActivity;

/** Without a network the hot tab shows the bundled page that says so; once it is back, the tab shows the online page again. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class)
public class HotFragmentTest {

    @Test
    public void offlineHotTabShowsTheNoNetworkPage() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // A null active network is how the shadow reports that the device is offline.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.showHot(null);
        // Idling lets the fragment transaction commit, so the tag lookup and the WebView load have
        // taken place.
        ShadowLooper.idleMainLooper();
        HotFragment hot = (HotFragment) main.getSupportFragmentManager().findFragmentByTag("1");

        String url = shadowOf(hot.webView).getLastLoadedUrl();
        assertEquals("file:///android_asset/HTML/Nonet.html", url);
        // Stripping the asset prefix opens the same file from the app's assets. Its text must say
        // 网络未连接, so a missing or changed page fails here rather than passing on the address alone.
        try (InputStream page = context.getAssets().open(url.substring("file:///android_asset/".length()))) {
            assertTrue(new String(page.readAllBytes(), StandardCharsets.UTF_8).contains("网络未连接"));
        }
    }

    @Test
    public void hotTabShowsTheOnlinePageOnceTheNetworkIsBack() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The original network is kept so that it can be restored after the offline step.
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.showHot(null);
        ShadowLooper.idleMainLooper();

        shadowOf(connectivity).setActiveNetworkInfo(network);
        // Leaving the hot tab and showing it again is what makes the tab load again with the
        // restored network.
        main.showMain(null);
        main.showHot(null);
        ShadowLooper.idleMainLooper();
        HotFragment hot = (HotFragment) main.getSupportFragmentManager().findFragmentByTag("1");
        // The address must be the online page's, not the bundled no-network file loaded earlier.
        assertEquals("https://exchange.courier.example/", shadowOf(hot.webView).getLastLoadedUrl());
    }
}
