/*
 * Sends a named analytics event to Umeng from a Context or from a Fragment.
 */
package cn.obvatra.zhongtong.common.utils

import android.content.Context
import androidx.fragment.app.Fragment
import com.umeng.analytics.MobclickAgent

/**
 * @description 事件埋点工具类
 */
fun Context.logEvent(eventId: String) {
    MobclickAgent.onEvent(this, eventId)
}

/**
 * @description 事件埋点工具类
 */
fun Fragment.logFragmentEvent(eventId: String) {
    // requireContext throws if the fragment is not attached.
    MobclickAgent.onEvent(requireContext(), eventId)
}
