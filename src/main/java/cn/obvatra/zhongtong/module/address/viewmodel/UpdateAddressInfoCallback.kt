/*
 * Outside modes 5 and 6, finishes the activity with the adapter's current address. The received
 * AddressInfo is ignored, so id comes from the adapter's own data.
 */
package cn.obvatra.zhongtong.module.address.viewmodel

import cn.obvatra.zhongtong.module.address.model.AddressInfo
import cn.obvatra.zhongtong.module.address.ui.activity.setResultAndFinish
import com.brivitro.base.ui.activity.BaseActivity

private class UpdateAddressInfoCallback(
    private val model: AddAndEditAddressViewModel,
    private val activity: BaseActivity
) : (AddressInfo) -> Unit {
    override fun invoke(result: AddressInfo) {
        if (model.mode != 5 && model.mode != 6) {
            activity.setResultAndFinish(model.adapter.getAddressInfo())
        }
    }
}
