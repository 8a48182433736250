/*
 * Builds and posts the system notification for an MQTT message. The notification id, which also
 * serves as the PendingIntent request code, comes from the message id, and a tap sends an
 * "onNotifyMessageOpened" broadcast to MqttMessageReceiver. On Android O and later, sound and
 * vibration come from a channel picked by the message's sound name. Earlier versions set the sound
 * and vibration on the builder itself. Failures while building or posting are swallowed.
 */
package com.brivitro.mqtt.push;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import com.brivitro.framework.push.PushManager;
import com.brivitro.framework.push.base.bean.NotificationOptions;
import com.brivitro.framework.push.base.bean.mqtt.NotificationMessage;

import java.util.HashMap;

/**
 * MQTT 通知栏消息处理类
 */
public class NotificationHelper {

    /**
     * 唯一id 处理
     *
     * @param msgId 消息ID
     * @return 通知ID
     */
    private static int parseNotificationId(String msgId) {
        int notificationId;
        try {
            // The last 8 characters are read as an int. For example, "abc12345678" gives 12345678,
            // and 8 digits can never overflow an int.
            notificationId = Integer.parseInt(msgId.substring(msgId.length() - 8));
        } catch (Throwable e) {
            e.printStackTrace();
            // Ids shorter than 8 characters, non-numeric tails and null all end up here and get a
            // time-based id instead.
            notificationId = (int) (System.currentTimeMillis() % Integer.MAX_VALUE);
        }
        return notificationId;
    }

    /**
     * 构建跳转intent
     *
     * @param context Context
     * @param requestCode 请求码
     * @param message 推送消息
     * @return PendingIntent 对象
     */
    private static PendingIntent createContentIntent(Context context, int requestCode, NotificationMessage message) {
        Intent intent = new Intent(context, MqttMessageReceiver.class);
        intent.setAction("onNotifyMessageOpened");
        intent.putExtra("notifyMsg", message);
        // requestCode 用于区分不同通知的 PendingIntent
        return PendingIntent.getBroadcast(context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    /**
     * 获取应用 icon
     *
     * @param context     Context
     * @param packageName 应用包名
     * @return 应用 icon
     */
    public static int getAppIcon(Context context, String packageName) {
        try {
            PackageManager packageManager = context.getPackageManager();
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA);
            return applicationInfo.icon;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            // Returning 0 means no valid icon resource is available for the notification.
            return 0;
        }
    }

    /**
     * 获取渠道 id
     *
     * @param context   Context
     * @param soundName 声音名
     * @return 渠道 id
     */
    private static String getChannelId(Context context, String soundName) {
        // getIdentifier returns 0 when no raw resource has this name, so unknown sounds look up
        // key 0 in the map.
        int soundResId = getSoundResId(context, soundName);
        HashMap<Integer, String> channelMap = PushManager.getInstance().getSoundChannelMap();
        if (channelMap != null && channelMap.containsKey(soundResId)
                && !TextUtils.isEmpty(channelMap.get(soundResId))) {
            return channelMap.get(soundResId);
        }
        // Used when there is no map, no entry for this resource id, or an empty channel name.
        return "zpush";
    }

    /**
     * 获取声音 id
     *
     * @param context   Context
     * @param soundName 声音名
     * @return 声音 resId
     */
    private static int getSoundResId(Context context, String soundName) {
        return context.getResources().getIdentifier(soundName, "raw", context.getPackageName());
    }

    /**
     * 展示通知栏消息
     *
     * @param context Context
     */
    public static void showNotification(Context context, NotificationMessage message) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        try {
            // From Android O on, sound and vibration follow the chosen channel's settings.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                int notifyId = parseNotificationId(message.getMsgId());
                Notification notification = new NotificationCompat.Builder(context, getChannelId(context, message.getSound()))
                        .setContentTitle(message.getNotificationTitle())
                        .setContentText(message.getNotificationContent())
                        .setWhen(System.currentTimeMillis())
                        .setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE)
                        .setSmallIcon(getAppIcon(context, context.getPackageName()))
                        .setAutoCancel(true)
                        .setContentIntent(createContentIntent(context, notifyId, message))
                        .build();
                notificationManager.notify(notifyId, notification);
            } else {
                NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
                builder.setSmallIcon(getAppIcon(context, context.getPackageName()))
                        .setContentTitle(message.getNotificationTitle())
                        .setContentText(message.getNotificationContent())
                        .setAutoCancel(true);
                // A named sound other than "default" is played from the app's raw resources by
                // resource id.
                if (!TextUtils.isEmpty(message.getSound()) && !message.getSound().equals("default")) {
                    builder.setSound(Uri.parse("android.resource://"
                            + context.getPackageName() + "/" + getSoundResId(context, message.getSound())));
                    for (NotificationOptions options : PushManager.getInstance().getNotificationOptions()) {
                        // Each NotificationOptions entry whose importance equals the sound's
                        // resource id sets the vibration pattern. When several entries match, the
                        // last one wins.
                        if (getSoundResId(context, message.getSound()) == options.importance) {
                            builder.setVibrate(options.vibratePattern);
                        }
                    }
                } else {
                    // Without a sound name, or with "default", the system default sound and
                    // vibration are used.
                    builder.setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE);
                }
                // The same derived id is used both for the PendingIntent request code and for
                // notify.
                int notifyId = parseNotificationId(message.getMsgId());
                // requestCode 用于区分不同通知的 PendingIntent
                builder.setContentIntent(createContentIntent(context, notifyId, message));
                notificationManager.notify(notifyId, builder.build());
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

}
