/*
 * Outside modes 5 and 6, finishes the activity with the adapter's current address. The string is
 * ignored. Modes 5 and 6 do nothing.
 */
package cn.obvatra.zhongtong.module.address.viewmodel

import cn.obvatra.zhongtong.module.address.ui.activity.setResultAndFinish
import com.brivitro.base.ui.activity.BaseActivity

private class UpdateAddressStringCallback(
    private val model: AddAndEditAddressViewModel,
    private val activity: BaseActivity
) : (String) -> Unit {
    override fun invoke(result: String) {
        if (model.mode != 5 && model.mode != 6) {
            activity.setResultAndFinish(model.adapter.getAddressInfo())
        }
    }
}
