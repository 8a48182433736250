/*
 * Turns an address prompt into a receiver row on the multi-send screen, using only the address
 * given at construction and ignoring the result argument. Addresses that are incomplete or fail
 * validateCode go to the add/edit screen instead.
 */
package cn.obvatra.zhongtong.module.send.ui.activity

import cn.obvatra.zhongtong.module.address.model.AddressInfo
import cn.obvatra.zhongtong.module.address.ui.activity.AddAndEditAddressActivity
import cn.obvatra.zhongtong.module.send.model.MultiSendEntity

/**
 * 地址选择回调
 */
class AddressTipCallback(
    private val address: AddressInfo,
    private val activity: MultiSendActivity
) : (Any?) -> Unit {
    override fun invoke(result: Any?) {
        if (address.isComplete && address.validateCode()) {
            val list = activity.mList
            // Inserting at index list.size appends, so the new receiver always goes last. setList
            // and refreshBottomView then sync the adapter and bottom view.
            list.add(
                list.size, MultiSendEntity(
                    addressInfo = address
                )
            )
            activity.mAdapter.setList(list)
            activity.refreshBottomView()
        } else {
            AddAndEditAddressActivity.Launcher.startActivity(
                activity,
                requestCode = 104,
                type = 7,
                info = address
            )
        }
    }
}
