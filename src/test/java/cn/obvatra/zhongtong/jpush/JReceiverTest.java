/*
 * Follows one notification through the push path. JReceiver.onReceive gets a notification-received
 * intent and must start JService with ACTION_NOTIFY. That started intent is then handled directly
 * by a JService built with Robolectric, and MessageStore is read back. The extra JSON carries the
 * waybill code, a key and scan fields. The key is the MD5 hex of the alert text followed by the
 * signing string.
 */
package cn.obvatra.zhongtong.jpush;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import cn.jpush.android.api.JPushInterface;
import cn.obvatra.zhongtong.bean.RegisterMsgBean;
import cn.obvatra.zhongtong.data.MessageStore;

import com.brivitro.framework.tools.Md5Util;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** A received push notification goes from JReceiver to JService and is read back from the message store. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class JReceiverTest {

    @Test
    public void receivedNotificationIsStoredAndReadBack() {
        Application app = RuntimeEnvironment.getApplication();
        Intent push = new Intent(JPushInterface.ACTION_NOTIFICATION_RECEIVED);
        push.putExtra(JPushInterface.EXTRA_ALERT, "派送中");
        push.putExtra(JPushInterface.EXTRA_EXTRA, "{\"billCode\":\"680000000009\",\"key\":\""
                + Md5Util.md5Hex("派送中PUSH_SIGN_KEY_PLACEHOLDER") + "\",\"scanType\":\"DISPATCH\",\"scanDate\":\"2016-08-28 10:00:00\"}");
        // Called directly, with no broadcast; the service it starts is taken from the shadow
        // application next.
        new JReceiver().onReceive(app, push);

        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(JService.class.getName(), started.getComponent().getClassName());
        assertEquals(JService.ACTION_NOTIFY, started.getAction());
        // Robolectric does not run started services itself, so the service is built and the same
        // intent is handled here on the test thread.
        Robolectric.buildService(JService.class, started).create().get().onHandleIntent(started);

        List<RegisterMsgBean> messages = MessageStore.getInstance(app).getMessages();
        assertEquals(1, messages.size());
        // The stored message takes its waybill code from the extra JSON's billCode and its content
        // from the alert.
        assertEquals("680000000009", messages.get(0).getWayBillCode());
        assertEquals("派送中", messages.get(0).getWayBillContent());
    }
}
