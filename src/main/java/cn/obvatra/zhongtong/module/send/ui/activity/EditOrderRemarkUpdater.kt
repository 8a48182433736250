/*
 * Applies a remark string from a callback in two places on the edit-order screen. It first sets
 * the receiver info's toCourier field in the view model's order entity, then sets the remark row's
 * text.
 */
package cn.obvatra.zhongtong.module.send.ui.activity

import cn.obvatra.zhongtong.R
import cn.obvatra.zhongtong.widget.SettingContentView

/**
 * 编辑订单的一个类
 */
internal class EditOrderRemarkUpdater(private val activity: EditOrderActivity) :
    Function1<Any?, Unit> {
    override fun invoke(p1: Any?) {
        // A null or non-String argument throws here, so neither the order model nor the remark row
        // changes.
        activity.mViewModel.editOrderEntity.receiveInfoBean.toCourier = p1 as String
        activity.findViewById<SettingContentView>(R.id.scvRemark).setContentText(p1)
    }

}
