/*
 * A singleton wrapper around PushClient. initPush sets up the client and registers MyPushReceiver
 * as the click handler, but only after the privacy policy has been accepted. The other members
 * call PushClient.getInstance() directly and do not check that flag. Notifications can be cleared
 * at once, or only after the client confirms a clear request. User tags are bound together with an
 * identity chosen by login type.
 */
package cn.obvatra.zhongtong.push

import android.app.Application
import android.content.Context
import callback.ActionCallback
import callback.UserTagCallback
import cn.obvatra.businesses.api.bbus.repository.UserInfoStore
import cn.obvatra.zhongtong.api.entity.response.GetUserInfoResponse
import com.brivitro.framework.push.PushClient
import com.brivitro.utils.common.AppCache

/**
 * 描述: 推送相关
 */
object PushManager {

    @JvmStatic
    fun resetPush() {
        PushClient.getInstance().reset()
    }

    @JvmStatic
    fun initPush(app: Application) {
        // If the policy has not been accepted, the client is not initialised and no click handler
        // is installed.
        if (AppCache.getInstance().isPrivacyPolicy) {
            PushClient.getInstance()
                .setDebug(false)
                .init(app, false, true)
            // Opened and arrived notifications are handled by MyPushReceiver
            com.brivitro.framework.push.PushManager.getInstance().setPushClickHandler(MyPushReceiver())
        }
    }

    @JvmStatic
    fun clearNotification(context: Context, id: Int) {
        PushClient.getInstance().clearNotification(context, id)
    }

    // 请求成功后再清除通知
    @JvmStatic
    fun clearNotificationWhenReady(context: Context, id: Int) {
        try {
            // The clear happens only in onSuccess. A failure callback or a thrown exception is
            // ignored, and the notification then stays.
            PushClient.getInstance().requestClearNotification(id, object : ActionCallback {
                override fun onSuccess() {
                    clearNotification(context, id)
                }

                override fun onFailure(result: String?) {
                }
            })
        } catch (e: Exception) {
        }
    }

    /**
     * 绑定用户标签
     */
    @JvmStatic
    fun registerUserTag() {
        val userTags = ArrayList<String>()
        userTags.add("appversion_6.0.0")

        PushClient.getInstance().bindTags(userTags, object : UserTagCallback {
            // With a business login the identity is the mobile number from UserInfoStore;
            // otherwise it is the userId of the cached GetUserInfoResponse, or an empty string
            // when that userId is null.
            override fun getUserIdentity(): String {
                return if (AppCache.getInstance().isBLogined) {
                    UserInfoStore.getUserInfo().mobile
                } else {
                    AppCache.getInstance().getUserInfo(GetUserInfoResponse::class.java).userId
                        ?: ""
                }
            }

            override fun onFailure(result: String?) {

            }

            override fun onSuccess(result: String?) {

            }
        })
    }


}
