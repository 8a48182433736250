package cn.obvatra.zhongtong.common.utils

import android.content.Context
import android.util.ArrayMap
import com.umeng.analytics.MobclickAgent

/**
 *
 * @description 事件统计帮助类
 */
object AnalyticsHelper {

    /**
     * @description 无属性事件统计
     * @param  context
     * @param  eventId
     */
    fun onEvent(context: Context, eventId: String) {
        MobclickAgent.onEvent(context, eventId)
    }

    /**
     * @description 有属性Map事件统计
     * @param  context
     * @param  eventId
     * @param  map
     */
    fun onEventWithMap(context: Context, eventId: String, map: ArrayMap<String, String>) {
        MobclickAgent.onEvent(context, eventId, map)
    }

    /**
     * @description 有属性Label事件统计
     * @param  context
     * @param  eventId
     * @param  label
     */
    fun onEventWithLabel(context: Context, eventId: String, label: String) {
        MobclickAgent.onEvent(context, eventId, label)
    }

    /*
	* Page Tracking *
	*/
    /**
     * @description Activity 页面记录
     * @param page
     */
    fun trackPageStart(page: String) {
        // Every call must be paired with onPageEnd for the same page name, and this helper does
        // not end pages.
        MobclickAgent.onPageStart(page)
    }

    /**
     * @description fragment 页面记录
     * @param page
     */
    fun trackPageView(page: String) {
        // Uses the same call as trackPageStart, so Activity and Fragment pages are recorded in the
        // same way.
        MobclickAgent.onPageStart(page)
    }
}
