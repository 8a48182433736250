/*
 * Handles push notification callbacks. An arrived notification is only logged. When a notification
 * is opened, its extras JSON is parsed as PushInfo and then its content string as PushData. A
 * successful parse opens the bill query deep link; any other parse result opens the business or
 * the regular main screen, depending on isBLogined. Every opened notification clears notification
 * id 0 and logs a click event, and plain messages are ignored.
 */
package cn.obvatra.zhongtong.push

import android.content.Context
import android.content.Intent
import android.net.Uri
import cn.obvatra.businesses.main.BusinessMainActivity
import cn.obvatra.zhongtong.common.ui.MainActivity
import cn.obvatra.zhongtong.common.utils.logEvent
import com.brivitro.framework.push.LegoPushReceiver
import com.brivitro.framework.push.PushNotificationMessage
import com.brivitro.net.util.JsonUtils
import com.brivitro.utils.common.AppCache

/**
 * 描述: 自定义push 通知接收处理
 */
class MyPushReceiver : LegoPushReceiver() {

    override fun handleArrivedNotification(context: Context, message: PushNotificationMessage) {
        context.logEvent("notify_message_receiver")
    }

    override fun handleOpenedNotification(context: Context, message: PushNotificationMessage) {
        if (!message.notificationExtras.isNullOrEmpty()) {
            val pushInfo =
                JsonUtils.fromJsonString(message.notificationExtras, PushInfo::class.java)
            // An extras payload whose content parses as PushData opens the bill query screen;
            // anything else falls through to the main screen.
            val pushData = if (pushInfo != null && !pushInfo.content.isNullOrEmpty()) {
                JsonUtils.fromJsonString(pushInfo.content, PushData::class.java)
            } else null
            if (pushData != null) {
                // 跳转指定界面
                context.startActivity(
                    Intent(Intent.ACTION_VIEW, Uri.parse("zto://capp/queryExpress?billCode=${pushData.data}")).apply {
                        // FLAG_ACTIVITY_NEW_TASK is required when an activity is started from a
                        // non-activity Context.
                        addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    }
                )

                // 清除通知，并上报事件
                PushManager.clearNotification(context, 0)
                context.logEvent("notify_message_click")

                // Returning early skips the shared clear-and-log at the end, so both happen only
                // once on this path.
                return
            }

            // A business login sends the user to BusinessMainActivity, and any other state sends
            // them to MainActivity.
            if (AppCache.getInstance().isBLogined) {
                context.startActivity(Intent(context, BusinessMainActivity::class.java).apply {
                    flags = Intent.FLAG_ACTIVITY_NEW_TASK
                })
            } else {
                context.startActivity(Intent(context, MainActivity::class.java).apply {
                    flags = Intent.FLAG_ACTIVITY_NEW_TASK
                })
            }
        }

        // This is also reached when the extras are null or empty, so the notification is cleared
        // and the click is logged even though no screen opens.
        PushManager.clearNotification(context, 0)
        context.logEvent("notify_message_click")
    }

    override fun handleMessage(context: Context, message: PushNotificationMessage) {
    }

}
