/*
 * Runs as a one-argument callback that ignores its argument. An address that fails isComplete or
 * validateCode opens the edit screen; otherwise the address becomes a new recipient entry.
 */
package cn.obvatra.zhongtong.module.send.ui.activity

import cn.obvatra.zhongtong.module.address.model.AddressInfo
import cn.obvatra.zhongtong.module.address.ui.activity.AddAndEditAddressActivity
import cn.obvatra.zhongtong.module.send.model.MultiSendEntity

import kotlin.jvm.functions.Function1

/**
 * 复制当前地址到下一条收件人，或者完善信息。
 */
internal class AddressTipDialogHandler(
    private val info: AddressInfo,
    private val activity: MultiSendActivity,
) : Function1<Any?, Unit> {
    override fun invoke(ignored: Any?) {
        if (!info.isComplete || !info.validateCode()) {
            AddAndEditAddressActivity.startActivity(activity, 104, 7, info)
        } else {
            // Inserting at index mList.size appends the entry, and the list changes before setList
            // and refreshBottomView read it.
            activity.mList.add(activity.mList.size, MultiSendEntity(addressInfo = info))
            activity.mAdapter.setList(activity.mList)
            activity.refreshBottomView()
        }
    }
}
