package cn.obvatra.zhongtong.module.send.ui.activity

import cn.obvatra.zhongtong.module.send.model.resp.SitePickUpTime
import cn.obvatra.zhongtong.module.send.viewmodel.SendViewModel

import kotlin.jvm.functions.Function1

internal class SitePickUpTimeSetter(
    private val activity: MultiSendActivity,
) : Function1<Any?, Unit> {
    /**
     * Casts the view model to SendViewModel; a null value clears the pick-up time.
     */
    override fun invoke(value: Any?) {
        (activity.mViewModel as SendViewModel).sitePickUpTime.value = value as SitePickUpTime?
    }
}
