/*
 * Routes an incoming ACTION_VIEW deep link to an app screen. handleIntent reads the link's path
 * and its source query parameter, then picks a target activity by path prefix. It hands that
 * activity to openTarget, which adjusts task flags for one source value, starts the screen
 * directly or through startLoginActivity, and logs a click event named after the source. Nothing
 * is routed when AppCache reports isBLogined, when the intent is not ACTION_VIEW, or when the link
 * has no data or path.
 */
package cn.obvatra.zhongtong.common.utils

import android.content.Intent
import androidx.fragment.app.FragmentActivity
import cn.obvatra.zhongtong.common.ui.MainActivity
import cn.obvatra.zhongtong.module.complaint.ui.activity.ComplaintRecordActivity
import cn.obvatra.zhongtong.module.query.model.req.OrderBillReq
import cn.obvatra.zhongtong.module.query.ui.activity.WaybillDetailsFirstActivity
import cn.obvatra.zhongtong.module.send.ui.activity.MultiSendActivity
import cn.obvatra.zhongtong.mvp.view.login.startLoginActivity
import com.brivitro.base.ext.toEventMessage
import com.brivitro.utils.common.AppCache
import org.jetbrains.anko.intentFor

/**
 * @description 深度拉起处理类
 */
object DeepLinkHandler {
    fun handleIntent(context: FragmentActivity, intent: Intent?) {
        // 判断app 是否登录状态
        if (AppCache.getInstance().isBLogined) {
            // Early exit: when isBLogined is true the link is ignored and no event is logged.
            return
        }
        if (Intent.ACTION_VIEW == intent?.action) {
            val data = intent.data
            val source = data?.getQueryParameter("source")

            data?.let {
                it.path?.let { path ->
                    when {
                        // Matching is by prefix, so any path starting with these strings matches.
                        // For example, /sendExpressList also opens MultiSendActivity, and the
                        // branch order decides overlaps.
                        path.startsWith("/sendExpress") -> {
                            openTarget(
                                context,
                                context.intentFor<MultiSendActivity>(),
                                source
                            )
                        }
                        path.startsWith("/complaint") -> {
                            openTarget(
                                context,
                                context.intentFor<ComplaintRecordActivity>(),
                                source,
                                true
                            )
                        }
                        // The billCode and orderCode lookups run independently. A link carrying
                        // both starts two detail screens, while a link carrying neither opens
                        // nothing and logs nothing.
                        path.startsWith("/queryExpress") -> {
                            it.getQueryParameter("billCode")?.apply {
                                openTarget(
                                    context,
                                    context.intentFor<WaybillDetailsFirstActivity>("eventMessage" to OrderBillReq(this).toEventMessage()),
                                    source,
                                    true
                                )
                            }

                            it.getQueryParameter("orderCode")?.apply {
                                openTarget(
                                    context,
                                    context.intentFor<WaybillDetailsFirstActivity>("eventMessage" to OrderBillReq(orderCode = this).toEventMessage()),
                                    source,
                                    true
                                )
                            }
                        }
                        else -> openTarget(
                            context,
                            context.intentFor<MainActivity>(),
                            source
                        )
                    }
                }
            }
        }
    }

    /**
     * @description : 打开目标 activity
     */
    private fun openTarget(
        activity: FragmentActivity,
        intent: Intent,
        source: String?,
        requiresLogin: Boolean = false
    ) {
        // The comparison is null-safe, so a missing source just skips the flags. With source
        // "hag", the target starts in a new task and the old task is cleared.
        if ("hag".equals(source)) {
            // 来源为 hag 时在新任务中打开并清空原有任务栈
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        }
        if (!requiresLogin) {
            activity.startActivity(intent)
        } else {
            activity.startLoginActivity(intent)
        }
        // The event id embeds the raw source, so a link without source logs
        // "null_link_click_event".
        activity.logEvent("${source}_link_click_event")
    }
}
