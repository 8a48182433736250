/*
 * Checks that a listener registered with NetStateChangeReceiver is called once for a connectivity
 * broadcast and is given the device's Wi-Fi MAC. The application is given to AppUtils first. The
 * broadcast is sent and the main looper idled inside a try block, and the finally block
 * unregisters the receiver whatever happens.
 */
package com.brivitro.framework.net;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.brivitro.framework.tools.AppUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/** A registered listener hears each connectivity change, with the device's Wi-Fi MAC. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NetStateChangeReceiverTest {

    @Test
    public void connectivityChangeReachesTheListener() {
        Application app = RuntimeEnvironment.getApplication();
        AppUtils.setApp(app);
        List<String> heard = new ArrayList<>();
        // The listener receives a String, so the list's add method collects each call's value
        // directly.
        NetStateChangeReceiver.registerListener(app, heard::add);
        try {
            app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
            // Runs the queued broadcast delivery on the main looper before the list is read.
            ShadowLooper.idleMainLooper();
        } finally {
            NetStateChangeReceiver.unregister(app);
        }

        assertEquals(1, heard.size());
        // The value must equal what NetworkUtils.getMacAddress() returns in the same environment.
        assertEquals(com.brivitro.framework.tools.NetworkUtils.getMacAddress(), heard.get(0));
    }
}
