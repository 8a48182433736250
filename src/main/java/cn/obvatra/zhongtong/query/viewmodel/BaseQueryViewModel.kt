/*
 * Base view model for query screens that holds a QueryService. It sends urge-dispatch requests
 * through HttpViewModel.request. It also shares an order or waybill as a WeChat mini-program card
 * through the Umeng ShareAction, offering only the WEIXIN target. WeixinShareListener shows a
 * toast when WeChat is not installed and ignores the other share events.
 */
package cn.obvatra.zhongtong.query.viewmodel

import android.app.Activity
import android.text.TextUtils
import android.widget.Toast
import cn.obvatra.zhongtong.R
import cn.obvatra.zhongtong.common.analytics.AnalyticsUtils
import cn.obvatra.zhongtong.query.model.req.UrgeDispatchReq
import cn.obvatra.zhongtong.query.service.QueryService
import com.umeng.socialize.ShareAction
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.UMShareListener
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMImage
import com.umeng.socialize.media.UMMin
import com.brivitro.base.ext.getString
import com.brivitro.base.viewmodel.HttpViewModel
import com.brivitro.oldbase.ContextHolder
import com.brivitro.ztohttp.api.ServiceCreator

open class BaseQueryViewModel : HttpViewModel() {
    protected val mService: QueryService = ServiceCreator.create(QueryService::class.java)

    fun urgeDispatch(waybillCode: String, remark: String) {
        // The result is left to the handling in HttpViewModel.request; nothing here reads it.
        request(mService.urgeDispatch(UrgeDispatchReq(waybillCode, remark)))
    }

    fun shareOrder(activity: Activity, orderCode: String? = null, waybillCode: String? = null) {
        AnalyticsUtils.trackEvent(activity, "order_details_share_click")
        // A non-empty waybill code selects the waybill link; otherwise the order link is used.
        // TextUtils.isEmpty treats null as empty.
        val url = if (TextUtils.isEmpty(waybillCode)) {
            "https://share.example/clientTransfer?path=/order/detail&orderCode=${orderCode}"
        } else {
            "https://share.example/clientTransfer?path=/Waybill/Detail?id=${waybillCode}"
        }
        val umApplets = UMMin(url).apply {
            setThumb(UMImage(activity, R.drawable.pic_wx_applets_share))
            title = getString(R.string.text_share_title)
            description = getString(R.string.text_share_title)
            // Both values are always interpolated; a null one becomes the text "null".
            path = "pages/logisticsDetails/index?id=${waybillCode}&orderCode=${orderCode}"
            userName = "YOUR_MINI_PROGRAM_ID"
        }
        ShareAction(activity).withMedia(umApplets)
            .setCallback(WeixinShareListener(activity))
            .setDisplayList(SHARE_MEDIA.WEIXIN)
            .open()
    }

    class WeixinShareListener(private val activity: Activity) : UMShareListener {
        override fun onStart(platform: SHARE_MEDIA) {
            // Checked when sharing starts; the toast uses ContextHolder.context rather than the
            // activity.
            if (SHARE_MEDIA.WEIXIN === platform && !UMShareAPI.get(activity)
                    .isInstall(activity, SHARE_MEDIA.WEIXIN)
            ) {
                Toast.makeText(
                    ContextHolder.context,
                    activity.getString(R.string.not_install_weixin),
                    Toast.LENGTH_SHORT
                ).show()
            }

        }

        /**
         * Result, cancel and error are ignored, so nothing is reported after sharing starts.
         */
        override fun onResult(platform: SHARE_MEDIA) {

        }

        override fun onCancel(platform: SHARE_MEDIA) {

        }

        override fun onError(platform: SHARE_MEDIA, t: Throwable) {

        }
    }

}
