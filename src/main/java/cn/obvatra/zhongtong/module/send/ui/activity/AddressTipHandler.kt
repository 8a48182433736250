/*
 * Handles a picked address suggestion by its completeness: a complete address whose code validates
 * is appended to the end of mList, then the adapter and bottom view refresh; any other address
 * opens the add/edit address screen with it.
 */
package cn.obvatra.zhongtong.module.send.ui.activity

import cn.obvatra.zhongtong.module.address.model.AddressInfo
import cn.obvatra.zhongtong.module.address.ui.activity.AddAndEditAddressActivity
import cn.obvatra.zhongtong.module.send.model.MultiSendEntity

internal class AddressTipHandler(private val info: AddressInfo, private val activity: MultiSendActivity) : (Any?) -> Unit {
    override fun invoke(any: Any?) {
        // Both checks must pass, and the callback argument is ignored.
        if (info.isComplete && info.validateCode()) {
            activity.mList.add(activity.mList.size, MultiSendEntity(addressInfo = info))
            activity.mAdapter.setList(activity.mList)
            activity.refreshBottomView()
        } else AddAndEditAddressActivity.Launcher.startActivity(activity, 104, 7, info)
    }
}
