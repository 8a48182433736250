/*
 * Checks the push path end to end: the signed-in user's message, sent through BackendStandIn,
 * arrives through PushManager's client, is shown on the "zpush" channel, and its tap launches the
 * waybill link. setUp starts AppBackend and gives the application to AppUtils and AppCache before
 * any push code runs. The test then sets consent, login state and user details in AppCache before
 * initPush and registerUserTag, so the user tag can be registered. waitForNotifications polls
 * because messages do not arrive within a single idle of the main looper. A resetPush in the
 * middle must leave the connection able to receive the second message.
 */
package cn.obvatra.zhongtong.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.provider.Settings;

import api.LoginApi;
import backend.AppBackend;
import backend.BackendStandIn;
import cn.obvatra.zhongtong.common.ui.MainActivity;
import com.brivitro.base.common.BaseApplication;
import com.brivitro.framework.tools.AppUtils;
import com.brivitro.utils.common.AppCache;
import com.brivitro.ztohttp.ext.HttpExtKt;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Job: a message that the push service sends to the signed-in user arrives through the app's own
 * MQTT client (the stand-in's broker), is shown as a notification on the push channel, and its tap
 * opens the waybill link; after a push reset the next message arrives too.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class PushManagerTest {

    /**
     * The same number signs in and addresses both pushes, so the user tag and the messages'
     * recipient match.
     */
    private static final String MOBILE = "13800000081";

    @Before
    public void setUp() throws Exception {
        AppBackend.start();
        // as App.onCreate does: the framework's tools get the application with the RN engine, the
        // app cache with UtilsInitTask
        AppUtils.setApp(RuntimeEnvironment.getApplication());
        AppCache.init(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        AppBackend.stop();
    }

    @Test
    public void aMessageForTheSignedInUserIsShownAndItsTapOpensTheWaybillLink() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // the device's id, by which the push service knows it
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "5d2f1c0e9a8b7c6d");
        // consent given and the user signed in, as the login keeps the user
        AppCache.getInstance().setPrivacyPolicy(true);
        // Signs in against AppBackend; the login flag and the user details fetched through
        // LoginApi are then stored in AppCache, where the push code reads the user.
        AppBackend.signIn(MOBILE);
        AppCache.getInstance().setLogin(true);
        AppCache.getInstance().setUserInfo(HttpExtKt.createService(LoginApi.class).getUserDetail().blockingFirst().getResult());
        // PushInitTask, then the login's (or the next start's) user tag
        PushManager.initPush(app);
        PushManager.registerUserTag();

        // The payload's type is "1" and its content is a JSON string nested inside JSON, whose
        // data field is the waybill number. That number reappears as billCode in the link asserted
        // below.
        String data = "{\"type\":\"1\",\"content\":\"{\\\"data\\\":\\\"78000000000001\\\"}\"}";
        BackendStandIn.pushMessage(MOBILE, "快件已到", "请到驿站取件", data);

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Waits for at least one notification; the exact count is asserted next, so a late
        // duplicate would fail the test.
        List<Notification> shown = waitForNotifications(manager, 1);
        assertEquals(1, shown.size());
        assertEquals("zpush", shown.get(0).getChannelId());
        // The channel must exist on the NotificationManager itself, not just be named on the
        // notification.
        assertNotNull(manager.getNotificationChannel("zpush"));
        assertEquals("快件已到", shown.get(0).extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("请到驿站取件", shown.get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString());

        // the tap: MyPushReceiver opens the waybill link, which the home screen takes
        app.sendBroadcast(shadowOf(shown.get(0).contentIntent).getSavedIntent());
        // Runs the broadcast on the main looper so the receiver has started its activity before it
        // is read from the application's shadow.
        shadowOf(Looper.getMainLooper()).idle();
        Intent link = shadowOf(app).getNextStartedActivity();
        assertEquals("zto://capp/queryExpress?billCode=78000000000001", link.getDataString());
        // Resolving the link through the package manager shows that the manifest routes it to
        // MainActivity.
        ResolveInfo target = app.getPackageManager().resolveActivity(link, 0);
        assertEquals(MainActivity.class.getName(), target.activityInfo.name);

        // an S208 answer (TokenHelper) resets push on the live connection
        PushManager.resetPush();
        BackendStandIn.pushMessage(MOBILE, "快件已签收", "感谢使用", data);
        // Notifications build up, so after the reset the wait is for a total of two: the earlier
        // one plus the new message.
        assertEquals(2, waitForNotifications(manager, 2).size());
    }

    /**
     * Polls up to 1000 times, sleeping 20 ms and idling the main looper each round, so for about
     * 20 s at most. It returns the last list even if it is shorter than count, so the caller's
     * assertEquals reports the real count.
     */
    private static List<Notification> waitForNotifications(NotificationManager manager, int count) throws InterruptedException {
        List<Notification> shown = shadowOf(manager).getAllNotifications();
        for (int i = 0; i < 1000 && shown.size() < count; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            shown = shadowOf(manager).getAllNotifications();
        }
        return shown;
    }
}
