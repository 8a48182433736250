/*
 * When a string result arrives, modes 5 and 6 call updateAddressFrom with the activity. Other
 * modes post the string to message.
 */
package cn.obvatra.zhongtong.module.address.viewmodel

import com.brivitro.base.ui.activity.BaseActivity

private class CreateAddressStringCallback(
    private val model: AddAndEditAddressViewModel,
    private val activity: BaseActivity
) : (String) -> Unit {
    override fun invoke(result: String) {
        if (model.mode == 5 || model.mode == 6) {
            model.updateAddressFrom(activity)
        } else {
            model.message.value = result
        }
    }
}
