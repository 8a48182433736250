/*
 * Feeds an MQTT payload straight into MqttManager's message listener and follows it to a
 * notification and back. The test gives the package a LEGO_PUSH_APPKEY meta-data entry and
 * initialises PushManager. It installs a LegoPushReceiver that records each callback as text in
 * events, starts MqttPush, and then reaches the private listener by reflection. It checks for one
 * notification with the payload's title and one arrived event. After the notification's content
 * intent is broadcast, it checks for an opened event carrying the payload's data. Assertions read
 * events by position, so the order of the callbacks matters.
 */
package com.brivitro.mqtt.push;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.brivitro.framework.push.LegoPushReceiver;
import com.brivitro.framework.push.PushManager;
import com.brivitro.framework.push.PushNotificationMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** A message that arrives over MQTT is shown as a notification, reported as arrived, and opens its target when tapped. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MqttPushTest {

    private final List<String> events = new ArrayList<>();

    private void idle() {
        // Runs every task queued on the main looper, so work the push path posted there finishes
        // before the next assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void arrivedMessageIsShownAndOpensItsTarget() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The push key the app declares as meta-data.
        Bundle metaData = new Bundle();
        metaData.putString("LEGO_PUSH_APPKEY", "app-key");
        // Robolectric's mutable package info lets the test set application meta-data; it is in
        // place before PushManager.init runs.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData = metaData;
        PushManager.getInstance().init(app);
        PushManager.getInstance().setPushClickHandler(new LegoPushReceiver() {
            @Override
            public void handleArrivedNotification(Context context, PushNotificationMessage message) {
                events.add("arrived " + message.notificationTitle + " / " + message.notificationContent);
            }

            @Override
            public void handleOpenedNotification(Context context, PushNotificationMessage message) {
                events.add("opened " + message.notificationExtras);
            }

            @Override
            public void handleMessage(Context context, PushNotificationMessage message) {
                events.add("message " + message.notificationExtras);
            }
        });
        new MqttPush(app, false).init();

        // The payload as the broker hands it to the connection's message listener.
        Field field = MqttManager.class.getDeclaredField("messageListener");
        field.setAccessible(true);
        MessageListener listener = (MessageListener) field.get(MqttManager.getInstance());
        // The data field is itself a JSON string escaped inside the payload; the opened event
        // expects it back unescaped as notificationExtras.
        String payload = "{\"ZPUSH_MSG_ID\":\"202412140001\",\"legoType\":1,\"sound\":\"default\",\"title\":\"快件已到\","
                + "\"content\":\"请到驿站取件\",\"data\":\"{\\\"billCode\\\":\\\"7310\\\"}\"}";
        listener.onMessage(payload);
        // The same message delivered twice is shown once.
        listener.onMessage(payload);
        idle();

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> shown = shadowOf(manager).getAllNotifications();
        // Two deliveries share one ZPUSH_MSG_ID, and only one notification may result.
        assertEquals(1, shown.size());
        assertEquals("快件已到", shown.get(0).extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals(Arrays.asList("arrived 快件已到 / 请到驿站取件"), events);

        Intent tap = shadowOf(shown.get(0).contentIntent).getSavedIntent();
        // Sends the intent the notification would fire on a tap. Idling then delivers it, and the
        // opened callback adds the second event.
        app.sendBroadcast(tap);
        idle();
        assertEquals("opened {\"billCode\":\"7310\"}", events.get(1));
    }
}
