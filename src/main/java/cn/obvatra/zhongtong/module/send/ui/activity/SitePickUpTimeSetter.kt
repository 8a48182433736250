/*
 * Callback that writes its argument, cast to a nullable SitePickUpTime, into the view model's
 * sitePickUpTime.
 */
package cn.obvatra.zhongtong.module.send.ui.activity

import cn.obvatra.zhongtong.module.send.model.resp.SitePickUpTime

import kotlin.jvm.functions.Function1

internal class SitePickUpTimeSetter(
    private val activity: MultiSendActivity,
) : Function1<Any?, Unit> {
    /**
     * A null value clears the pick-up time.
     */
    override fun invoke(value: Any?) {
        // A non-null value of any other type makes the cast throw.
        activity.mViewModel.sitePickUpTime.value = value as SitePickUpTime?
    }
}
