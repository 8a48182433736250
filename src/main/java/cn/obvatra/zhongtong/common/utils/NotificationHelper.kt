/*
 * Builds and posts local notifications, checks whether the app may show them, and opens
 * notification settings. buildNotification makes sure a high-importance channel exists on API 26+
 * and wraps the given intents in a PendingIntent. Each PendingIntent gets a fresh request code
 * from the requestCode counter, and the result is a big-text, auto-cancelling notification.
 * showNotification builds one and posts it under a time-derived id. Because every build mutates
 * requestCode, that counter is state shared by all callers of this object.
 */
package cn.obvatra.zhongtong.common.utils

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import android.provider.Settings
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat

/**
 * @description 通知帮助类
 */
object NotificationHelper {

    /**
     * Advanced by 10 before each PendingIntent is created, so the first notification uses 11 and
     * the next 21. Distinct codes keep FLAG_UPDATE_CURRENT from overwriting the extras of an
     * earlier notification whose intent is equal.
     */
    var requestCode = 1

    /**
     * build 通知
     *
     * @param context context
     * @param title title
     * @param message message
     * @param smallIcon smallIcon
     * @param intents intents
     * @return Notification
     */
    @JvmStatic
    fun buildNotification(
        context: Context,
        title: String,
        message: String,
        smallIcon: Int,
        vararg intents: Intent
    ): Notification {
        val channelId = getNotificationChannelId()
        val manager =
            context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val notificationCompat = NotificationCompat.Builder(context, channelId)
        // Channels exist only from API 26. Re-creating a channel id that already exists does not
        // reset an importance the user has changed, so user choices survive repeated builds.
        if (Build.VERSION.SDK_INT >= 26) {
            val channelName = "消息"
            val importance = NotificationManager.IMPORTANCE_HIGH
            val channel = NotificationChannel(channelId, channelName, importance)
            channel.enableLights(true)
            channel.setShowBadge(true)
            manager.createNotificationChannel(channel)
            notificationCompat.setChannelId(channelId)
        }
        requestCode += 10
        val pendingIntent: PendingIntent =
            if (intents.size == 1) {
                PendingIntent.getActivity(
                    context,
                    requestCode,
                    intents[0],
                    PendingIntent.FLAG_UPDATE_CURRENT
                )
            } else {
                PendingIntent.getActivities(
                    context,
                    requestCode,
                    intents,
                    PendingIntent.FLAG_UPDATE_CURRENT
                )
            }
        notificationCompat
            .setContentTitle(title)
            .setContentIntent(pendingIntent)
            .setContentText(message)
            .setDefaults(Notification.DEFAULT_LIGHTS)
            .setWhen(System.currentTimeMillis())
            .setShowWhen(true)
            .setAutoCancel(true)
            .setStyle(NotificationCompat.BigTextStyle().bigText(message))
            .setSmallIcon(smallIcon)
        return notificationCompat.build()
    }

    private fun getNotificationChannelId(): String = "message"

    /**
     * areNotificationsEnabled
     *
     * @param context
     * @return enabled
     */
    @JvmStatic
    fun areNotificationsEnabled(context: Context): Boolean {
        // Below API 19 the method answers true without asking the system.
        return if (Build.VERSION.SDK_INT >= 19) {
            NotificationManagerCompat.from(context).areNotificationsEnabled()
        } else true
    }

    /**
     * show 通知
     *
     * @param context context
     * @param title title
     * @param message message
     * @param smallIcon smallIcon
     * @param intents intents
     */
    @JvmStatic
    fun showNotification(
        context: Context,
        title: String,
        message: String,
        smallIcon: Int,
        vararg intents: Intent
    ) {
        val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val notification = buildNotification(context, title, message, smallIcon, *intents)
        // The id is the current time truncated to Int, so two notifications posted in the same
        // millisecond share an id and the second replaces the first.
        manager.notify(System.currentTimeMillis().toInt(), notification)
    }

    /**
     * 跳转通知设置界面
     *
     * @param context
     */
    fun openNotificationSettings(context: Context) {
        // Any failure to start the settings screen is swallowed, so the call may silently do
        // nothing.
        try {
            // API 26+ opens this app's own notification settings page, selected by package name.
            // Older versions fall back to the general system settings screen.
            if (Build.VERSION.SDK_INT >= 26) {
                // android 8.0引导
                val intentO = Intent("android.settings.APP_NOTIFICATION_SETTINGS")
                intentO.putExtra("android.provider.extra.APP_PACKAGE", context.packageName)
                context.startActivity(intentO)
            } else {
                val intent = Intent(Settings.ACTION_SETTINGS)
                context.startActivity(intent)
            }
        } catch (e: Exception) {
            /**
             * 跳转失败
             */
        }
    }
}
