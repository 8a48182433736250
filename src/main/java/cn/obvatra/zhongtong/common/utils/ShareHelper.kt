/*
 * Opens share panels through the Umeng social SDK. One panel shares the app's web page to WeChat,
 * WeChat Moments, QQ and Sina; two others send WeChat mini-program cards for a courier code or an
 * order. Each method builds its media, attaches a listener whose only work is a warning in onStart
 * when the chosen client is missing, and opens the panel. release frees the SDK's resources for
 * the given activity.
 */
package cn.obvatra.zhongtong.common.utils

import android.app.Activity
import android.text.TextUtils
import android.widget.Toast
import cn.obvatra.zhongtong.R
import com.umeng.socialize.ShareAction
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.UMShareListener
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMImage
import com.umeng.socialize.media.UMMin
import com.umeng.socialize.media.UMWeb

/**
 * @description 分享帮助类
 */
object ShareHelper {


    /**
     * @description  分享网页
     */
    fun shareWebPage(activity: Activity) {
        // The web card's link, title and description come from string resources, and the launcher
        // icon serves as the thumbnail.
        ShareAction(activity)
            .setDisplayList(
                SHARE_MEDIA.WEIXIN,
                SHARE_MEDIA.WEIXIN_CIRCLE,
                SHARE_MEDIA.QQ,
                SHARE_MEDIA.SINA
            )
            .withMedia(
                UMWeb(
                    activity.getString(R.string.share_url_setting),
                    activity.getString(R.string.share_title),
                    activity.getString(R.string.share_content_setting),
                    UMImage(activity, R.mipmap.icon_launcher)
                )
            ).setCallback(object : UMShareListener {
                // The result, error and cancel callbacks are empty, so callers get no feedback on
                // how the share ended.
                override fun onResult(share_media: SHARE_MEDIA) {
                }

                override fun onError(share_media: SHARE_MEDIA, throwable: Throwable) {

                }

                override fun onCancel(share_media: SHARE_MEDIA) {

                }

                override fun onStart(share_media: SHARE_MEDIA) {
                    when (share_media) {
                        SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE -> {
                            val api = UMShareAPI.get(activity)
                            // Moments is served by the WeChat client, so both targets check
                            // WEIXIN. The toast only warns; nothing here stops the share from
                            // going ahead.
                            if (!api.isInstall(activity, SHARE_MEDIA.WEIXIN)) {
                                val toast = Toast.makeText(activity, "您还未安装微信客户端", Toast.LENGTH_SHORT)
                                toast.show()
                            }
                        }
                        SHARE_MEDIA.QQ -> {
                            val api = UMShareAPI.get(activity)
                            if (!api.isInstall(activity, SHARE_MEDIA.QQ)) {
                                val toast = Toast.makeText(activity, "您还未安装QQ客户端", Toast.LENGTH_SHORT)
                                toast.show()
                            }
                        }
                        else -> {
                        }
                    }
                }
            })
            .open()
    }

    /**
     * @description  分享个人专营码至小程序
     * @param id id 专营码
     * @param image 缩略图
     */
    fun shareExpressMan(activity: Activity, id: String, image: String) {
        // The constructor argument and setPath carry different page paths. The courier code
        // travels only in the setPath query, tagged type=share.
        val umMin = UMMin("pages/expressMan/expressList/expressList")
        umMin.setThumb(UMImage(activity, image))
        umMin.setTitle(activity.getString(R.string.share_express_man_title))
        umMin.setDescription(activity.getString(R.string.share_express_man_title))
        umMin.setPath("/send/exclusive/exclusive?expressmanCode=${id}&type=share")
        umMin.setUserName("YOUR_MINI_PROGRAM_ID")
        // Only WeChat appears in the panel, so onStart checks just that client.
        ShareAction(activity)
            .withMedia(umMin).setCallback(object : UMShareListener {
                override fun onResult(share_media: SHARE_MEDIA) {
                }

                override fun onError(share_media: SHARE_MEDIA, throwable: Throwable) {

                }

                override fun onCancel(share_media: SHARE_MEDIA) {

                }

                override fun onStart(share_media: SHARE_MEDIA) {
                    when (share_media) {
                        SHARE_MEDIA.WEIXIN -> {
                            val api = UMShareAPI.get(activity)
                            if (!api.isInstall(activity, SHARE_MEDIA.WEIXIN)) {
                                val toast = Toast.makeText(activity, "您还未安装微信客户端", Toast.LENGTH_SHORT)
                                toast.show()
                            }
                        }
                        else -> {
                        }
                    }
                }
            })
            .setDisplayList(SHARE_MEDIA.WEIXIN)
            .open()
    }

    /**
     * @description  分享订单详情至小程序
     * @param waybillId id 运单Id
     * @param orderCode id 订单id
     */
    fun shareOrderDetail(activity: Activity, orderCode: String? = null, waybillId: String? = null) {
        // An empty or null waybillId selects the order-code URL. Otherwise the waybill URL is used
        // and orderCode is left out of it.
        val umMin = UMMin(
            if (TextUtils.isEmpty(waybillId)) "https://mobile.example/clientTransfer?path=/order/detail&orderCode=${orderCode}"
            else "https://mobile.example/clientTransfer?path=/Waybill/Detail?id=${waybillId}"
        )
        umMin.setThumb(UMImage(activity, R.drawable.icon_order_share_default))
        umMin.setTitle(activity.getString(R.string.text_share_title))
        umMin.setDescription(activity.getString(R.string.text_share_title))
        // Both ids go into the path as given, so a missing one appears as the text "null", e.g.
        // id=null&orderCode=A1.
        umMin.setPath("pages/logisticsDetails/index?id=${waybillId}&orderCode=${orderCode}")
        umMin.setUserName("YOUR_MINI_PROGRAM_ID")
        // The panel lists only WeChat, matching the single client checked in onStart.
        ShareAction(activity)
            .withMedia(umMin).setCallback(object : UMShareListener {
                override fun onResult(share_media: SHARE_MEDIA) {
                }

                override fun onError(share_media: SHARE_MEDIA, throwable: Throwable) {
                }

                override fun onCancel(share_media: SHARE_MEDIA) {
                }

                override fun onStart(share_media: SHARE_MEDIA) {
                    when (share_media) {
                        SHARE_MEDIA.WEIXIN -> {
                            val api = UMShareAPI.get(activity)
                            if (!api.isInstall(activity, SHARE_MEDIA.WEIXIN)) {
                                val toast = Toast.makeText(activity, "您还未安装微信客户端", Toast.LENGTH_SHORT)
                                toast.show()
                            }
                        }
                        else -> {
                        }
                    }
                }
            })
            .setDisplayList(SHARE_MEDIA.WEIXIN)
            .open()
    }

    /**
     * @description  释放分享资源
     */
    fun release(activity: Activity) {
        // Frees the share SDK's resources held for this activity.
        UMShareAPI.get(activity).release()
    }
}
