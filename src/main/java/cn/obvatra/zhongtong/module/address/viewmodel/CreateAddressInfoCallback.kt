/*
 * For modes other than 5 and 6, takes the adapter's address, copies the returned id and
 * addressType into it, and finishes the activity with it. Modes 5 and 6 do nothing.
 */
package cn.obvatra.zhongtong.module.address.viewmodel

import cn.obvatra.zhongtong.module.address.model.AddressInfo
import cn.obvatra.zhongtong.module.address.ui.activity.setResultAndFinish
import com.brivitro.base.ui.activity.BaseActivity

private class CreateAddressInfoCallback(
    private val model: AddAndEditAddressViewModel,
    private val activity: BaseActivity
) : (AddressInfo) -> Unit {
    override fun invoke(result: AddressInfo) {
        if (model.mode != 5 && model.mode != 6) {
            val model = model.adapter.getAddressInfo()
            model.id = result.id
            model.addressType = result.addressType
            activity.setResultAndFinish(model)
        }
    }
}
