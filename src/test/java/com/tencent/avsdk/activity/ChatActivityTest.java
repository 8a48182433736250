package com.tencent.avsdk.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.tencent.avsdk.control.QavSdkHelper;
import com.tencent.avsdk.web.CustomWebView;
import com.tencent.avsdk.widget.VisualMenu;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * A voice call to a peer: the call screen opens, the call service does not answer, and the screen tells so and closes.
 * The web menu of a C2B call listens for the notice its opened page sends when it closes.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ChatActivityTest {

    @Test
    public void callThatCannotConnectEndsCleanly() {
        Application app = RuntimeEnvironment.getApplication();
        QavSdkHelper.getInstance().startAvSDK(app, "caller", "sig", (result, error) -> { });
        shadowOf(Looper.getMainLooper()).idle();
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        ChatActivity.startVoipChat(page, "peer");
        Intent opened = shadowOf(page).getNextStartedActivity();

        ChatActivity call = Robolectric.buildActivity(ChatActivity.class, opened).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("请求通话失败"));
        assertTrue(call.isFinishing());
        assertEquals(QavSdkHelper.AV_STATUS_IDLE, QavSdkHelper.getInstance().getStatus());
    }

    @Test
    public void c2bMenuHearsItsPageClosing() {
        // As on Android 14, which refuses a receiver that does not say whether other apps may reach it.
        System.setProperty("robolectric.validateReceiverExportFlags", "true");
        try {
            Activity call = Robolectric.buildActivity(Activity.class).setup().get();
            VisualMenu menu = new VisualMenu(call, new CustomWebView(call, null), new View(call));
            menu.init("10001");
            Intent closed = new Intent("tencent.c2b.action.C2BBrowser.destory").setPackage(call.getPackageName());
            assertTrue(shadowOf(RuntimeEnvironment.getApplication()).hasReceiverForIntent(closed));
            menu.uninit();
        } finally {
            System.clearProperty("robolectric.validateReceiverExportFlags");
        }
    }
}
